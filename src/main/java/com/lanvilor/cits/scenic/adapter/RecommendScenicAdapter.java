/*
 * Supplies a caller-given number of recommendation rows from a list of Product items, using the
 * recommend_list_item2 layout. getView recycles rows through a holder kept as the row's tag. It
 * then resets and fills the name, star rating, picture, address, integral label, flag icons and
 * distance for the item at that position. The row count comes from the constructor rather than
 * from the list, so the two must agree. Distance strings are parsed as whole numbers and shown in
 * km.
 */
package com.lanvilor.cits.scenic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavo.vo.Product;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RecommendScenicAdapter extends BaseAdapter {

    /**
     * Held by reference; getItem and getView index into it, so it must hold at least count
     * elements.
     */
    private List<Product> list;

    private Context mContext;

    private DisplayImageOptions options;

    /**
     * Row count fixed at construction and returned by getCount. If it is below the list size, only
     * the first count items appear; if it is above, getView reaches past the end of the list and
     * list.get throws IndexOutOfBoundsException.
     */
    private int count = 0;

    public RecommendScenicAdapter(Context context, List<Product> list, int count) {
        this.mContext = context;
        this.list = list;
        options = ImageUtils.config(mContext, 8);
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up the children only when no recycled row is passed in; the holder is
        // kept on the row as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.recommend_list_item2, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tour_title);
            holder.tour_title_city = (TextView) convertView.findViewById(R.id.tour_title_city);
            holder.iv_ticket_img = (ImageView) convertView
                    .findViewById(R.id.image_item);
            holder.fen1 = (ImageView) convertView.findViewById(R.id.tour_start1);
            holder.fen2 = (ImageView) convertView.findViewById(R.id.tour_start2);
            holder.fen3 = (ImageView) convertView.findViewById(R.id.tour_start3);
            holder.fen4 = (ImageView) convertView.findViewById(R.id.tour_start4);
            holder.fen5 = (ImageView) convertView.findViewById(R.id.tour_start5);
            holder.textView_fanquan = (TextView) convertView.findViewById(R.id.textView_fanquan);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.imageView_car_service = (ImageView) convertView.findViewById(R.id.imageView_car_service);
            holder.imageView_scenic_draw = (ImageView) convertView.findViewById(R.id.imageView_scenic_draw);
            holder.textView_distance = (TextView) convertView.findViewById(R.id.textView_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Product tg = list.get(position);
        holder.tv_name.setText(tg.getProductName());
        // All five stars are reset to icon_start_emp, then the first level stars are switched to
        // icon_start_all.
        holder.fen1.setImageResource(R.drawable.icon_start_emp);
        holder.fen2.setImageResource(R.drawable.icon_start_emp);
        holder.fen3.setImageResource(R.drawable.icon_start_emp);
        holder.fen4.setImageResource(R.drawable.icon_start_emp);
        holder.fen5.setImageResource(R.drawable.icon_start_emp);
        // A null or non-numeric level falls back to 0, which, like any value outside 1 to 5,
        // matches no case and leaves all five stars reset.
        int level = 0;
        try {
            level = Integer.valueOf(tg.getScenicLevel());
        } catch (NumberFormatException e) {
            level = 0;
        }
        switch (level) {
            case 1:
                holder.fen1.setImageResource(R.drawable.icon_start_all);
                break;
            case 2:
                holder.fen1.setImageResource(R.drawable.icon_start_all);
                holder.fen2.setImageResource(R.drawable.icon_start_all);
                break;
            case 3:
                holder.fen1.setImageResource(R.drawable.icon_start_all);
                holder.fen2.setImageResource(R.drawable.icon_start_all);
                holder.fen3.setImageResource(R.drawable.icon_start_all);
                break;
            case 4:
                holder.fen1.setImageResource(R.drawable.icon_start_all);
                holder.fen2.setImageResource(R.drawable.icon_start_all);
                holder.fen3.setImageResource(R.drawable.icon_start_all);
                holder.fen4.setImageResource(R.drawable.icon_start_all);
                break;
            case 5:
                holder.fen1.setImageResource(R.drawable.icon_start_all);
                holder.fen2.setImageResource(R.drawable.icon_start_all);
                holder.fen3.setImageResource(R.drawable.icon_start_all);
                holder.fen4.setImageResource(R.drawable.icon_start_all);
                holder.fen5.setImageResource(R.drawable.icon_start_all);
                break;
            default:
                break;
        }

        // Without a picture URL, any pending load for this recycled ImageView is cancelled and its
        // drawable cleared, so a previous row's picture can neither remain nor arrive late.
        if (StringUtils.isNotEmpty(tg.getProductPic())) {
            ImageLoader.getInstance().displayImage(tg.getProductPic(),
                    holder.iv_ticket_img, options);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_ticket_img);
            holder.iv_ticket_img.setImageDrawable(null);
        }
        // Cleared first so a recycled row does not keep the previous item's address when this item
        // has none.
        holder.tv_address.setText("");
        if (StringUtils.isNotEmpty(tg.getAddress())) {
            holder.tv_address.setText(tg.getAddress());
        }

        // getGiveIntegral must be non-null, and when non-empty must parse as a number. A decimal
        // string such as "0.00" counts as zero.
        holder.textView_fanquan.setVisibility(View.GONE);
        if (!tg.getGiveIntegral().equals("") && Double.parseDouble(tg.getGiveIntegral()) != 0) {
            holder.textView_fanquan.setVisibility(View.VISIBLE);
            // The amount goes into a fixed literal rather than a string resource and is set as
            // plain text, not HTML.
            holder.textView_fanquan.setText(String.format("返￥%s", tg.getGiveIntegral()));
        }

        holder.imageView_car_service.setVisibility(View.GONE);
        // Only a flag of exactly 1 shows the service icon, while the draw icon below needs any
        // positive value.
        if (tg.getCar_service() == 1) {
            holder.imageView_car_service.setVisibility(View.VISIBLE);
        }

        holder.imageView_scenic_draw.setVisibility(View.GONE);
        if (tg.getScenic_draw() > 0) {
            holder.imageView_scenic_draw.setVisibility(View.VISIBLE);
        }


        // getDistance must return a whole-number string; a null or non-numeric value throws
        // NumberFormatException here, and nothing catches it.
        int temp = Integer.parseInt(tg.getDistance());
        // From 1000 up, the value is shown in km truncated to one decimal: 2345 gives 2345/1000 =
        // 2 plus (345/100)*0.1 = 0.3, shown as "2.3km".
        if (temp >= 1000) {
            float distance = 0;
            distance = (float) (temp / 1000 + temp % 1000 / 100 * 0.1);
            holder.textView_distance.setText(String.valueOf(distance) + "km");
        } else if (temp >= 100 && temp < 1000) {
            float distance = 0;
            distance = (float) (temp / 100 * 0.1 + temp % 100 / 10 * 0.01);
            holder.textView_distance.setText(String.valueOf(distance) + "km");
        } else if (temp >= 0 && temp < 100) {
            float distance = 0;
            // For example, 56 gives 0.056, shown as "0.056km".
            distance = (float) (temp * 0.001);
            holder.textView_distance.setText(String.valueOf(distance) + "km");
        }

        return convertView;
    }


}
