/*
 * Feeds a banner pager with one inflated page per TopPortraitBean, loading each page's image
 * through Glide and turning a tap into navigation chosen by the bean's remark. Pages come from the
 * portraits list. addPortraits grows that list and clear empties it, and each calls
 * notifyDataSetChanged so the pager recounts through getCount. A tap wraps the remark in a
 * one-item Observable and drops it when its type is empty. It then opens WebActivity for "link" or
 * CoverDetailActivity for "portrait"; any other type does nothing.
 */
package com.evnomex.hormones.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnomex.hormones.R;
import com.evnomex.hormones.activity.other.WebActivity;
import com.evnomex.hormones.activity.work.CoverDetailActivity;
import com.evnomex.hormones.model.RemarkBean;
import com.evnomex.hormones.model.TopPortraitBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class BannerAdapter extends RecyclingPagerAdapter {

    /**
     * The adapter owns this list, and addPortraits copies the caller's elements into it rather
     * than keeping the caller's list.
     */
    private final List<TopPortraitBean> portraits = new ArrayList<>();
    private final Context context;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        // position indexes portraits directly, so it must stay below getCount.
        final TopPortraitBean portrait = portraits.get(position);
        // Inflated with a null parent on every call; convertView is not consulted, so each page
        // gets a new view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_banner, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_banner);
        Glide.with(context).load(portrait.getImgPath())
                .placeholder(R.mipmap.place_holder)
                .error(R.mipmap.place_holder)
                .centerCrop()
                .into(imageView);
        view.setTag(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no scheduler given, the remark is emitted and handled on the click thread
                // as soon as subscribe is called.
                Observable.just(portrait.getRemark())
                        .filter(new Func1<RemarkBean, Boolean>() {
                            @Override
                            public Boolean call(RemarkBean remarkBean) {
                                // A remark whose type is null or empty stops here, so the
                                // subscriber below never sees it.
                                return !TextUtils.isEmpty(remarkBean.getType());
                            }
                        })
                        .subscribe(new Action1<RemarkBean>() {
                            @Override
                            public void call(RemarkBean remarkBean) {
                                // The filter has already ensured getType is non-empty, so equals
                                // is called on a real string; the comparison is case-sensitive.
                                if (remarkBean.getType().equals("link")) {
                                    context.startActivity(new Intent(context, WebActivity.class)
                                            .putExtra("url", remarkBean.getLinkUrl()));
                                }else if (remarkBean.getType().equals("portrait")){
                                    context.startActivity(new Intent(context, CoverDetailActivity.class)
                                            .putExtra("bean", remarkBean.getPortraitId()));
                                }
                            }
                        });
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return portraits.size();
    }

    public void addPortraits(List<TopPortraitBean> portraits) {
        this.portraits.addAll(portraits);
        notifyDataSetChanged();
    }


    /**
     * Empties the list and forces a full refresh so getCount drops to zero.
     */
    public void clear() {
        if (portraits != null) {
            portraits.clear();
            notifyDataSetChanged();
        }
    }
}
