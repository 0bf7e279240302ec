/*
 * Binds each of the user's past ranking periods into a load-more list row. Each row gets a period
 * title built from the phase number and dates, then the user's own prize entry, if present, with
 * name, count, award amount, award image and a placement badge. Tapping the award image opens a
 * photo viewer when the image URL is not empty.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.photoView.PhotoViewerActivity;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.MyHistoryRank;

public class MyRankListAdapter extends BaseLoadMoreAdapter<MyHistoryRank, BaseViewHolder> {
    public MyRankListAdapter() {
        super(R.layout.item_history_my_prize);
    }

    @Override
    public void convert( @NonNull BaseViewHolder helper, MyHistoryRank item) {
        // The title comes from formatPhaseTitle below, which trims both timestamps to month and
        // day.
        String title= formatPhaseTitle(item.getPhaseNum(),item.getStartTime(),item.getOverTime());
        helper.setText(R.id.tvDate,title);
        // Rows with no own-prize record reset every view, so a recycled holder shows nothing stale.
        if (item.getOneselfPrize()!=null){
            helper.setText(R.id.tvName,item.getOneselfPrize().getUserName());
            helper.setText(R.id.tvPersonCount,item.getOneselfPrize().getValidCount()+"");
            helper.setText(R.id.tvMoney,"¥"+item.getOneselfPrize().getAward());
            ImageView imageView=helper.getView(R.id.imageView);
            LoadImageUitl.loadImage(item.getOneselfPrize().getAwardImages(),imageView, R.color.transparent);
            String awardImages=item.getOneselfPrize().getAwardImages();
            // The lambda captures the URL read for this row, so a tap opens the image that was
            // bound with it.
            imageView.setOnClickListener(v->openAwardImage(awardImages,v));
            TextView ivGlod=helper.getView(R.id.ivGlod);
            // Places 1 to 3 get a medal drawable with no text. Any other place shows a text label
            // on a transparent background, so place 5 reads "No.5". Clearing the text on medal
            // rows keeps a recycled "No." label from showing over the medal.
            if (item.getOneselfPrize().getPlace()==1){
                ivGlod.setText(null);
                ivGlod.setBackgroundResource( R.drawable.icon_gold);
            }else if (item.getOneselfPrize().getPlace()==2){
                ivGlod.setText(null);
                ivGlod.setBackgroundResource( R.drawable.icon_silver);
            }else if (item.getOneselfPrize().getPlace()==3){
                ivGlod.setText(null);
                ivGlod.setBackgroundResource( R.drawable.icon_bronze);
            }else {
                ivGlod.setText("No."+item.getOneselfPrize().getPlace());
                ivGlod.setBackgroundResource( R.color.transparent);
            }
        }else {
            helper.setText(R.id.tvName,"");
            helper.setText(R.id.tvPersonCount,"");
            helper.setText(R.id.tvMoney,"");
            ImageView imageView=helper.getView(R.id.imageView);
            imageView.setImageDrawable(null);
            // Clearing the listener stops a recycled holder from opening the previous row's image.
            imageView.setOnClickListener(null);
            TextView ivGlod=helper.getView(R.id.ivGlod);
            ivGlod.setText(null);
            ivGlod.setBackgroundResource( R.color.transparent);
        }
    }
    private void openAwardImage(String imageUrl,View v){
        // When StringUtil.isEmpty reports the URL empty, the tap does nothing.
        if (StringUtil.isEmpty(imageUrl))return;
        PhotoViewerActivity.start(getContext(),imageUrl);
    }
    /**
     * Both times are parsed with the pattern yyyy-MM-dd HH:mm:ss and reformatted to MM-dd. The
     * phase number and the start～end range are then handed as pieces to StringUtil.formatStr. It
     * is static, so code outside the adapter can build the same label.
     */
    public static String formatPhaseTitle(int phaseNum, String startTime, String endTime) {
        String start = TimeUtil.formatTime(TimeUtil.parseTime(startTime, "yyyy-MM-dd HH:mm:ss"), "MM-dd");
        String end = TimeUtil.formatTime(TimeUtil.parseTime(endTime, "yyyy-MM-dd HH:mm:ss"), "MM-dd");
        return StringUtil.formatStr("",new String[]{"第",String.valueOf(phaseNum),"期（",start+"～"+end,"）"});
    }

}
