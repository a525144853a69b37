/*
 * Lists fishing-field footprint records, one row per record, showing its date, a head count and a
 * nested grid of the record's clients. Rows are reused through a ZuJiHolder kept in the view tag.
 * The inner grid is given a new ZuJiGridViewAdapter on each bind, built with the hosting activity
 * and that record's client list.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.FishFieldZuJiActivity;
import com.welvatro.dyh.model.FishingFieldFootMark;
import com.welvatro.dyh.model.ZuJiClient;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.util.ArrayList;

/**
 *
 *	钓鱼场的足迹
 */
public class FishFieldZuJiAdapter extends HemaAdapter {
    ArrayList<FishingFieldFootMark> objects;
    FishFieldZuJiActivity mActivity;
    public FishFieldZuJiAdapter(Context context, FishFieldZuJiActivity activity,ArrayList<FishingFieldFootMark> objects) {
        super(context);

        this.mActivity = activity;
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects==null?0:objects.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZuJiHolder holder;
        // On first use the layout is inflated and its views are cached in a holder; recycled rows
        // fetch that holder back from the tag.
        if (convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_fishfieldzuji2, null);
            holder = new ZuJiHolder();
            holder.renshu = (TextView)convertView.findViewById(R.id.renshu);
            holder.riqi = (TextView)convertView.findViewById(R.id.riqi);
            holder.zjGridview = (GridView)convertView.findViewById(R.id.zjGridview);
            convertView.setTag(holder);
        }else{
            holder = (ZuJiHolder)convertView.getTag();
        }

        FishingFieldFootMark fishingFieldFootMark = objects.get(position);

        String date = fishingFieldFootMark.getDate();
        String num = fishingFieldFootMark.getNum();

        holder.riqi.setText(date);
        // A num of "5" is shown as "(5人)"; a null num shows as "(null人)".
        holder.renshu.setText("("+num+"人"+")");

        ArrayList<ZuJiClient> zuJiClients = fishingFieldFootMark.getZuJiClients();

        // A row without clients clears its grid adapter, so a recycled row does not keep the
        // previous record's clients.
        if (zuJiClients!=null){
            ZuJiGridViewAdapter zuJiGridViewAdapter = new ZuJiGridViewAdapter(mActivity,zuJiClients);
            holder.zjGridview.setAdapter(zuJiGridViewAdapter);
        }else{
            holder.zjGridview.setAdapter(null);
        }
        return convertView;
    }

    /**
     *	足迹
     */
    class ZuJiHolder{
        TextView riqi,xingqi,renshu;

        ImageView avatar1, avatar2, avatar3, avatar4, avatar5, avatar6, avatar7, avatar8, avatar9;

        GridView zjGridview;

        View topdivider,middledivider,bottomdivider;
    }
}
