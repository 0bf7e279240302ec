/*
 * Shows brand logos and names in cells whose width the caller fixes through itemWidth.
 */
package app.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.RalvaVikInfoListData;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;
import app.util.ImageLoader;

public class RalvaVikAdapter2 extends BaseQuickAdapter2<RalvaVikInfoListData.DataBean, BaseViewHolder2> {

   public Activity activity;
   public int itemWidth;

   public RalvaVikAdapter2(Activity activity,int itemWidth) {
      super(R.layout.ymsh_2022_adapter_ralvavik);
      this.activity = activity;
      this.itemWidth = itemWidth;
   }

   @Override
   public void convert(BaseViewHolder2 holder, RalvaVikInfoListData.DataBean item) {
      // Any exception during binding is caught and ignored, leaving the row with whatever was set
      // before it.
      try{
         LinearLayout iconLayout = (LinearLayout) holder.getView(R.id.adapter_icon_layout);
         // The cast to RecyclerView.LayoutParams requires adapter_icon_layout to be the row's root
         // view. Its width is forced to itemWidth on each bind.
         ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) iconLayout.getLayoutParams();
         params.width = itemWidth;
         iconLayout.setLayoutParams(params);

         ImageLoader.loadImage(activity,item.getBrandLogo(), (ImageView) holder.getView(R.id.header_fragment_one_image));
         holder.setText(R.id.header_fragment_one__text, item.getBrandName());
      }catch(Exception e){

      }
   }
}
