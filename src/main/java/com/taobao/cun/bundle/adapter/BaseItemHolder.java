/*
 * Renders one list row that shows two product cells side by side, filled from the left and right
 * values of an ItemData. getView inflates the row once and caches the child views of both cells in
 * a ViewHolder stored as the view's tag. Once each cell image has a measured width, it is made
 * square. Each side then goes to fillData, which subclasses override to bind their own model.
 * setImage requests image URLs sized to a width remembered per holder instance.
 */
package com.taobao.cun.bundle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.ui.R;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.TaobaoImageUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/*
 * 基类，一行展示两个cell.如果一行要展示不同类型的cell,则参考ItemHolder实现
 */
 public class BaseItemHolder<K> extends ItemHolder<ItemData<K>>{
	 
	 protected View.OnClickListener	listener;
	 /**
	  * Target width in pixels for image URLs. It stays zero until setImage first resolves it, then
	  * is reused for every later image this holder loads.
	  */
	 private int	imageWidth;
	public BaseItemHolder(ItemData<K> data,View.OnClickListener listener) {
		super(data);
		this.listener = listener;
	}

	
    public static class  ViewHolder {
		public HolderCell left;
		public HolderCell right;

		protected ViewHolder() {}
    }
    public static class HolderCell{
		public View cellZone;
		public TUrlImageView image;  
		public TUrlImageView tmall_logo;
		public TextView title ;
		public TextView price;
		public TextView saleCount ;

		protected HolderCell() {}
    }
    @Override
    public View getView(LayoutInflater inflater, View convertView,ViewGroup parent ) {
    	ViewHolder holder = null;
        // A recycled view already carries its ViewHolder in the tag, so the findView lookups run
        // only for freshly inflated rows.
        if(convertView == null) {
        	convertView = inflater.inflate(R.layout.item_row, null);
        	holder = new ViewHolder();
        	holder.left = new HolderCell();
        	holder.right = new HolderCell();
        	findView(holder.left,convertView.findViewById(R.id.rfq_quote_array_item_left));
        	findView(holder.right,convertView.findViewById(R.id.rfq_quote_array_item_right));
            convertView.setTag(holder);
        }else{
            Logger.v("SearchItem", "get convertView!!");
            holder = (ViewHolder)convertView.getTag();
        }
        // A recycled view whose tag was never set is returned as it is, without binding any data.
        if (holder == null) return convertView;
        
        // Widths are zero before the first layout pass, so square sizing happens only once both
        // images are measured; e.g. an image 360 px wide gets 360 x 360 frame params.
        if(holder.left.image.getWidth()>0 &&  holder.right.image.getWidth()>0 ){
        	holder.left.image.setLayoutParams(UIHelper.getFrameParams(holder.left.image.getWidth(), holder.left.image.getWidth()));
        	holder.right.image.setLayoutParams(UIHelper.getFrameParams(holder.right.image.getWidth(), holder.right.image.getWidth()));
        }
        ItemData<K> data = getData();
        // The same left or right value is passed both as the typed argument and as the untyped
        // model.
        fillData(data.left,holder.left,getData().left);
        fillData(data.right,holder.right,getData().right);
        return convertView;
    }
    /**
     * Does nothing by default; subclasses bind the value k into the cell's views here.
     */
    protected void fillData(K k ,HolderCell cell,Object model){};
    protected void setImage(TUrlImageView view,String imgUrl){
	     // The width falls back from the view's measured width to half the top activity's screen
	     // width, matching two cells per row. For example, an unmeasured view on a 1080 px screen
	     // gives 540, which is kept for later calls.
	     if(imageWidth<=0){
	     	imageWidth = view.getWidth();
	     	if(imageWidth<=0){
	     		imageWidth = UIHelper.getScreenWidth(CunAppActivitiesManager.getTopActivityInstance())>>1;
	     	}
	     }
	     //for image url switch
	     imgUrl = TaobaoImageUtil.converUrlByPixel(imgUrl, imageWidth);
	     view.setImageUrl(imgUrl);
    }
    /**
     * Looks up every child view inside one cell's zone, so the left and right cells use the same
     * child ids.
     */
    private void findView(HolderCell cell,View zone){
		 cell.cellZone = zone;
		 cell.title = (TextView)cell.cellZone.findViewById(R.id.rfq_quote_array_item_text);
		 cell.image = (TUrlImageView)cell.cellZone.findViewById(R.id.rfq_quote_array_item_img);
		 cell.tmall_logo = (TUrlImageView)cell.cellZone.findViewById(R.id.tmall_logo);
		 cell.price = (TextView)cell.cellZone.findViewById(R.id.price);
		 cell.saleCount = (TextView)cell.cellZone.findViewById(R.id.sale_count);
    }

 	}
