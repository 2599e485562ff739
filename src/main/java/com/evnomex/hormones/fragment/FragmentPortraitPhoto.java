/*
 * Shows one photo in a PhotoView, loading it through Glide with a progress-reporting model loader.
 * That loader's handler moves a progress circle and a percent label. onCreate reads the PhotoBean
 * back from the arguments. onViewCreated then starts the load and, if a click listener was given,
 * passes taps on the photo to it.
 */
package com.evnomex.hormones.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;
import com.evnomex.hormones.R;
import com.evnomex.hormones.activity.other.BaseActivity;
import com.evnomex.hormones.model.PhotoBean;
import com.evnomex.hormones.progress.ProgressModelLoader;
import com.evnomex.hormones.support.PortraitClickListener;

import java.lang.ref.WeakReference;

public class FragmentPortraitPhoto extends BaseFragment {
    @Bind(R.id.photo_view)
    PhotoView photoView;
    @Bind(R.id.demo_mpc)
    MagicProgressCircle demoMpc;
    @Bind(R.id.tv_percent)
    TextView tvPercent;
    PhotoBean photoBean;

    private PortraitClickListener clickListener;

    /**
     * Built on the main looper, so loader messages update the views on the UI thread. The activity
     * is held weakly, and messages are dropped once it is gone. The two views are held directly.
     */
    private static class ProgressHandler extends Handler {
        private final WeakReference<BaseActivity> activityRef;
        MagicProgressCircle progressCircle;
        TextView percentView;

        public ProgressHandler(BaseActivity activity, MagicProgressCircle progressCircle, TextView percentView) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
            this.progressCircle = progressCircle;
            this.percentView = percentView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final BaseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Only messages with what set to 1 are handled; any others are ignored.
            if (msg.what == 1) {
                // Divides as floats: 512 of 2048 gives 0.25 and the label "25". An arg2 of 0 gives
                // an infinite or NaN value instead of an exception.
                final float percent = msg.arg1 / (float) (msg.arg2);

                if (this.progressCircle != null && this.percentView != null) {
                    this.progressCircle.setSmoothPercent(percent);
                    // The cast truncates, so 0.999 shows as "99".
                    final String strPercent = String.valueOf((int) (percent * 100));
                    this.percentView.setText(strPercent);

                    // When the loaded amount equals the total, both the circle and the label are
                    // hidden.
                    if(msg.arg1 == msg.arg2) {
                        this.percentView.setVisibility(View.GONE);
                        this.progressCircle.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    /**
     * photoBean is also kept in the arguments, so a fragment the system re-creates still has it.
     * clickListener is a plain field, set only on instances built here.
     */
    public static FragmentPortraitPhoto newInstance(PhotoBean photoBean, PortraitClickListener clickListener){
        FragmentPortraitPhoto f = new FragmentPortraitPhoto();
        f.photoBean = photoBean;
        f.clickListener = clickListener;
        Bundle args = new Bundle();
        args.putSerializable("bean", photoBean);
        f.setArguments(args);
		return f;
	}
	
    @Override
	public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_portrait_photo, container, false);
        ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
			// Glide.with(this) ties the request to this fragment's lifecycle. The handler gets the
			// bound views, so this must run after ButterKnife.bind and after onCreate has set
			// photoBean.
			Glide.with(this)
					.using(new ProgressModelLoader(new ProgressHandler(this.activity, this.demoMpc,
							this.tvPercent)))
					.load(photoBean.getImgPath()).asBitmap()
					.into(photoView);

        // Without a listener no click handler is set, so taps on the photo do nothing.
        if(clickListener != null){
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.portraitClick(v);
                }
            });
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// onCreate runs before onViewCreated, so photoBean is in place before the image load reads
		// getImgPath.
		photoBean = (PhotoBean) getArguments().getSerializable("bean");
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
