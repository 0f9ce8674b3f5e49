/*
 * Typed response for the mail-number lookup: getData overrides BaseOutDo's to hand back an
 * ExpressQueryData. That data holds the parcel's inbound and service-order status, receiver and
 * partner details, and a list of villager entries, each with order ids, amounts, contact details
 * and nested payment and pickup status. Every value is held as a String or a nested object, so
 * numbers and codes have to be parsed or compared as text by the reader.
 */
package com.taobao.cun.service.qrcode.model.bean;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExpressQueryResponse extends BaseOutDo {
    /**
     * Stays null until setData is called; getData returns it unchanged.
     */
    private ExpressQueryData data;

    /**
     * The covariant return type lets callers read ExpressQueryData without a cast.
     */
    @Override
    public ExpressQueryData getData() {
        return data;
    }

    public void setData(ExpressQueryData data) {
        this.data = data;
    }

    /**
     * Plain holder with no validation: each setter stores its argument as given, and each getter
     * returns the stored reference.
     */
    public static class ExpressQueryData implements IMTOPDataObject {
        private String sOrderPackageStatus;//服务后包裹状态

        private String gray;
        private String hasServiceOrder;
        private String inboundStatus;
        private String placeCode;
        private String mailNO;
        private String receiverName;
        private String receiverMobile;
        private String isOwner;//-1:其他人；2：本人；3：其他人帮别人代领包裹；
        private String partnerTaobaoUserId;
        private String serviceType;
        private String partnerName;
        /**
         * Null until setVillagerList is called, because no empty list is created by default; check
         * before iterating.
         */
        private List<VillagerList> villagerList;

        /**
         * Named getsOrderPackageStatus rather than getSOrderPackageStatus: under JavaBeans naming
         * the latter gives the property SOrderPackageStatus, which would no longer match the field
         * name.
         */
        public String getsOrderPackageStatus() {
            return sOrderPackageStatus;
        }

        public void setsOrderPackageStatus(String sOrderPackageStatus) {
            this.sOrderPackageStatus = sOrderPackageStatus;
        }

        /**
         * gray and hasServiceOrder are flags kept as text, so test them by string comparison, not
         * as booleans.
         */
        public String getGray() {
            return gray;
        }

        public void setGray(String gray) {
            this.gray = gray;
        }

        public String getHasServiceOrder() {
            return hasServiceOrder;
        }

        public void setHasServiceOrder(String hasServiceOrder) {
            this.hasServiceOrder = hasServiceOrder;
        }

        public String getInboundStatus() {
            return inboundStatus;
        }

        public void setInboundStatus(String inboundStatus) {
            this.inboundStatus = inboundStatus;
        }

        public String getPlaceCode() {
            return placeCode;
        }

        public void setPlaceCode(String placeCode) {
            this.placeCode = placeCode;
        }

        public String getMailNO() {
            return mailNO;
        }

        public void setMailNO(String mailNO) {
            this.mailNO = mailNO;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverMobile() {
            return receiverMobile;
        }

        public void setReceiverMobile(String receiverMobile) {
            this.receiverMobile = receiverMobile;
        }

        /**
         * isOwner is text, so compare codes such as "2" with equals, not ==.
         */
        public String getIsOwner() {
            return isOwner;
        }

        public void setIsOwner(String isOwner) {
            this.isOwner = isOwner;
        }

        public String getPartnerTaobaoUserId() {
            return partnerTaobaoUserId;
        }

        public void setPartnerTaobaoUserId(String partnerTaobaoUserId) {
            this.partnerTaobaoUserId = partnerTaobaoUserId;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it also show in this
         * object.
         */
        public List<VillagerList> getVillagerList() {
            return villagerList;
        }

        public void setVillagerList(List<VillagerList> villagerList) {
            this.villagerList = villagerList;
        }

        public String getPartnerName() {
            return partnerName;
        }

        public void setPartnerName(String partnerName) {
            this.partnerName = partnerName;
        }

        /**
         * Element type of villagerList: one villager's order ids, quantity and amount as strings,
         * contact details, and nested payment and pickup objects.
         */
        public static class VillagerList implements IMTOPDataObject{
            private String mainTaobaoOrderId;
            private String quantity;
            private String subTaobaoOrderId;
            private String totalAmount;
            private String villagerAddress;
            private String villagerMirrorId;
            private String villagerMobile;
            private String villagerName;
            private String villagerSOrderId;
            /**
             * Both nested objects stay null unless set, so check them before reading status from
             * either.
             */
            private PayInfo payInfo;
            private PickUpInfo pickUpInfo;

            public String getMainTaobaoOrderId() {
                return mainTaobaoOrderId;
            }

            public void setMainTaobaoOrderId(String mainTaobaoOrderId) {
                this.mainTaobaoOrderId = mainTaobaoOrderId;
            }

            /**
             * quantity is text; parse it before doing arithmetic, and expect NumberFormatException
             * on blank or null input.
             */
            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getSubTaobaoOrderId() {
                return subTaobaoOrderId;
            }

            public void setSubTaobaoOrderId(String subTaobaoOrderId) {
                this.subTaobaoOrderId = subTaobaoOrderId;
            }

            /**
             * This totalAmount belongs to the villager entry and is separate from the one inside
             * PayInfo.
             */
            public String getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }

            public String getVillagerAddress() {
                return villagerAddress;
            }

            public void setVillagerAddress(String villagerAddress) {
                this.villagerAddress = villagerAddress;
            }

            public String getVillagerMirrorId() {
                return villagerMirrorId;
            }

            public void setVillagerMirrorId(String villagerMirrorId) {
                this.villagerMirrorId = villagerMirrorId;
            }

            public String getVillagerMobile() {
                return villagerMobile;
            }

            public void setVillagerMobile(String villagerMobile) {
                this.villagerMobile = villagerMobile;
            }

            public String getVillagerName() {
                return villagerName;
            }

            public void setVillagerName(String villagerName) {
                this.villagerName = villagerName;
            }

            public String getVillagerSOrderId() {
                return villagerSOrderId;
            }

            public void setVillagerSOrderId(String villagerSOrderId) {
                this.villagerSOrderId = villagerSOrderId;
            }

            public PayInfo getPayInfo() {
                return payInfo;
            }

            public void setPayInfo(PayInfo payInfo) {
                this.payInfo = payInfo;
            }

            public PickUpInfo getPickUpInfo() {
                return pickUpInfo;
            }

            public void setPickUpInfo(PickUpInfo pickUpInfo) {
                this.pickUpInfo = pickUpInfo;
            }

            /**
             * Payment state for one villager entry: leftAmount and totalAmount are amounts held as
             * text, while status and text are free strings.
             */
            public static class PayInfo  implements IMTOPDataObject{
                private String leftAmount;
                private String status;
                private String text;
                private String totalAmount;

                /**
                 * Returned exactly as received, with no parsing or default applied.
                 */
                public String getLeftAmount() {
                    return leftAmount;
                }

                public void setLeftAmount(String leftAmount) {
                    this.leftAmount = leftAmount;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getTotalAmount() {
                    return totalAmount;
                }

                public void setTotalAmount(String totalAmount) {
                    this.totalAmount = totalAmount;
                }
            }

            /**
             * Holds only a pickup status, kept as a string.
             */
            public static class PickUpInfo implements IMTOPDataObject {
                private String status;

                /**
                 * Null when the server sent no pickup status.
                 */
                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }
            }
        }
    }
}
