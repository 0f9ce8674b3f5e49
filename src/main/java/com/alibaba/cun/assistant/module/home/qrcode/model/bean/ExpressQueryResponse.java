/*
 * Response model for the mail-number query sent by QRExpressModel.getExpressInfoList. The parsed
 * data holds one parcel record with a list of order entries, each carrying nested payment and
 * pickup details. Every field is text, a nested object or a list, with a plain getter and setter
 * and no renaming annotations, so each field name has to match its key in the response. Flags,
 * counts and amounts arrive as strings and must be parsed by callers, and any key missing from the
 * response leaves its field null.
 */
package com.alibaba.cun.assistant.module.home.qrcode.model.bean;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExpressQueryResponse extends BaseOutDo {
    /**
     * Null until parsing or setData fills it; getData narrows the base return type so callers get
     * ExpressQueryData without a cast.
     */
    private ExpressQueryData data;

    @Override
    public ExpressQueryData getData() {
        return data;
    }

    public void setData(ExpressQueryData data) {
        this.data = data;
    }

    /**
     * Parcel record for the queried mail number.
     */
    public static class ExpressQueryData implements IMTOPDataObject {
        /**
         * gray, hasServiceOrder, inboundStatus and isOwner are strings, not booleans or enums;
         * compare them as text.
         */
        private String gray;
        private String hasServiceOrder;
        private String inboundStatus;
        private String placeCode;
        /**
         * Spelled mailNO, the same key the inbound and outbound requests send, not the query's
         * "logisticsMailNo".
         */
        private String mailNO;
        private String receiverName;
        private String receiverMobile;
        private String isOwner;
        /**
         * String user id; the outbound request takes a user id in this same string form.
         */
        private String partnerTaobaoUserId;
        private String serviceType;
        private String partnerName;

        /**
         * Null when the response omits the list and possibly empty; check both before iterating.
         */
        private List<VillagerList> villagerList;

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
         * One order entry tied to the parcel, despite the list-like class name.
         */
        public static class VillagerList implements IMTOPDataObject {
            private String mainTaobaoOrderId;
            /**
             * quantity and totalAmount are strings; convert them before any arithmetic.
             */
            private String quantity;
            private String subTaobaoOrderId;
            private String totalAmount;
            private String villagerAddress;
            private String villagerMirrorId;
            private String villagerMobile;
            private String villagerName;
            private String villagerSOrderId;

            /**
             * Both nested objects are null when the response leaves them out.
             */
            private PayInfo payInfo;
            private PickUpInfo pickUpInfo;

            public String getMainTaobaoOrderId() {
                return mainTaobaoOrderId;
            }

            public void setMainTaobaoOrderId(String mainTaobaoOrderId) {
                this.mainTaobaoOrderId = mainTaobaoOrderId;
            }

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
             * Pickup state of the order as a string status.
             */
            public static class PickUpInfo implements IMTOPDataObject {
                private String status;

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }
            }

            /**
             * Payment state; leftAmount and totalAmount are text, and text is a separate display
             * string.
             */
            public static class PayInfo implements IMTOPDataObject {
                private String leftAmount;
                private String status;
                private String text;
                private String totalAmount;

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
        }
    }
}
