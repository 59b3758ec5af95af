/*
 * Banner page holder that inflates one image view per page and loads that page's URL into it with
 * Glide.
 */
package cn.alnora.ugoal.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.alnora.ugoal.R;

import com.bumptech.glide.Glide;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class BannerImageHolder implements MZViewHolder<String> {

    @Nullable
    private ImageView bannerImage;

    public BannerImageHolder() {
    }

    /**
     * Relies on createView having run first, since that sets bannerImage; a failed load and a null
     * URL both show the splash error drawable.
     */
    @Override
    public void onBind(@Nullable Context context, int position, @Nullable String data) {
        Glide.with(context).load(data)
                .error(R.drawable.ic_splash_error)
                .fallback(R.drawable.ic_splash_error)
                .into(bannerImage);
    }

    @NotNull
    @Override
    public View createView(@Nullable Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_image, null);
        bannerImage = view.findViewById(R.id.item_iv_banner);
        return view;
    }
}
