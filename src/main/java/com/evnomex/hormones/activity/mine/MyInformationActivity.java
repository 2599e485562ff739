/*
 * Shows and edits the user's profile. initData fetches the avatar, sex, area name and nickname
 * into the views, and the top bar's right view saves them. The sex, areaId and avatarFile fields
 * hold the pending edits. They are filled from the server response or the gender dialog, from
 * AreaActivity's result and from the picture picker, and the save reads them at click time. With a
 * chosen avatar file the save goes through uploadAvatar, otherwise through postUpdate, and either
 * closes the screen on success.
 */
package com.evnomex.hormones.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evnomex.hormones.R;
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.activity.other.AreaActivity;
import com.evnomex.hormones.activity.other.BasePictureSelectActivity;
import com.evnomex.hormones.support.AppUtils;
import com.evnomex.hormones.model.MyInformationBean;
import com.evnomex.hormones.model.ResponseBean;
import com.evnomex.hormones.widget.GenderPickerDialog;
import com.evnomex.hormones.widget.PhotoPickerDialog;
import com.evnomex.hormones.widget.TopBar;

import java.io.File;
import java.util.HashMap;

import rx.Observable;

public class MyInformationActivity extends BasePictureSelectActivity {

    @Bind(R.id.iv_profile) ImageView ivProfile;
    @Bind(R.id.tv_sex) TextView tvSex;
    @Bind(R.id.tv_location) TextView tvLocation;
    @Bind(R.id.top_bar) TopBar topBar;
    @Bind(R.id.et_nickname) EditText etNickname;
    /**
     * Stays "" unless AreaActivity returns a result, so a save without picking an area sends
     * areaId as "".
     */
    protected String areaId = "";
    /**
     * Holds the raw sex value from the server until the gender dialog replaces it with "1" or "2".
     * It is sent as is on save.
     */
    String sex;
    /**
     * Non-null only after a picture is chosen, and that decides which save request is used.
     */
    File avatarFile = null;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_information);
    }

    @Override
    protected void initData() {
        super.initData();

        apiService.getMyInformation(null,
                new ApiSubscriber<>(
                        new ApiCallback<MyInformationBean>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onError(int code, String error) {
                                // Without the profile a save would blank it, so the screen closes.
                                showToast(error);
                                finish();
                            }

                            @Override
                            public void onSuccess(MyInformationBean response) {
                                // Glide shows the default avatar drawable when the avatar fails to
                                // load.
                                Glide.with(activity).load(response.getAvatar()).error(R.mipmap.default_avatar1).into(ivProfile);
                                // sex code 1 is shown as male, anything else as female
                                Observable.just(response.getSex())
                                    .map(s -> {
                                        // The raw value is stored so a save sends it back
                                        // unchanged; only the label is converted. For example,
                                        // server "1" gives the male label and sex stays "1".
                                        sex = s;
                                        return getString(AppUtils.toSexCode(s, 1) == 1 ? R.string.sex_male : R.string.sex_female);
                                    })
                                    .subscribe(tvSex::setText);
                                tvLocation.setText(response.getAreaName());
                                etNickname.setText(response.getNickName());
                                // Puts the cursor after the last character of the loaded nickname.
                                etNickname.setSelection(response.getNickName().length());
                            }
                        }
                        , activity, true));

        topBar.setOnRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at click time, so the save carries the current nickname text and whatever
                // sex and areaId hold at that moment.
                HashMap<String, String> params = new HashMap<>();
                params.put("nickName", etNickname.getText().toString());
                params.put("sex", sex);
                params.put("areaId", areaId);

                // fileType "avatar" is added only on the upload path. postUpdate gets the same
                // three fields without it.
                if (avatarFile != null) {
                    params.put("fileType", "avatar");
                    apiService.uploadAvatar(params, avatarFile,
                            new ApiSubscriber<>(new ApiCallback<ResponseBean>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onError(int code, String error) {
                                    // Both save paths show the error and keep the screen open, so
                                    // the user can retry.
                                    showToast(error);
                                }

                                @Override
                                public void onSuccess(ResponseBean response) {
                                    if (response.success()) {
                                        showToast(getString(R.string.save_success));
                                        finish();
                                    }else {
                                        showToast(response.getMsg());
                                    }
                                }
                            }, activity, true));
                } else {
                    apiService.postUpdate(params,
                            new ApiSubscriber<>(new ApiCallback<ResponseBean>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onError(int code, String error) {
                                    showToast(error);
                                }

                                @Override
                                public void onSuccess(ResponseBean response) {
                                    if (response.success()) {
                                        showToast(getString(R.string.save_success));
                                        finish();
                                    }else {
                                        showToast(response.getMsg());
                                    }
                                }
                            }, activity, true));
                }
            }
        });
    }

    @Override
    protected void initPictureSelect(){
        // The crop goes to a fixed file in the app cache and the camera photo to a fixed
        // external-storage path, so each new pick overwrites the last one.
        cropUri = Uri.fromFile(new File(activity.getCacheDir(), "cropImage.jpeg"));
        photoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
        photoDialog = new PhotoPickerDialog(activity);
        photoDialog.setPhotoPickerListener(this);
        setPictureSelectListener(
                new PictureSelectListener() {
                    @Override
                    public void onPictureSelected(Uri uri,Bitmap mBitmap) {
                        ivProfile.setImageBitmap(mBitmap);
                        // The file built from the URI's encoded path is what uploadAvatar sends on
                        // the next save.
                        String path = uri.getEncodedPath();
                        avatarFile = new File(path);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request code 3 is the one passed when AreaActivity is opened. Its extras area_name
            // and area_id update the label and the pending areaId.
            if (requestCode == 3) {
                tvLocation.setText(data.getStringExtra("area_name"));
                areaId = data.getStringExtra("area_id");
            }
        }
        // super runs for every result, including those this method ignores, so the base class
        // still sees them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.ll_profile, R.id.ll_sex, R.id.ll_location}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_profile:
                showPhotoDialog();
                break;
            case R.id.ll_sex:
                GenderPickerDialog genderDialog = new GenderPickerDialog(activity);
                genderDialog.setGenderPickerListener(new GenderPickerDialog.GenderPickerListener() {
                    @Override
                    public void onMaleSelected(View v) {
                        // "1" and "2" are the codes sent on save. The label changes at once, but
                        // nothing reaches the server until the top bar save.
                        sex = "1";
                        tvSex.setText(activity.getString(R.string.sex_male));
                    }

                    @Override
                    public void onFemaleSelected(View v) {
                        sex = "2";
                        tvSex.setText(activity.getString(R.string.sex_female));
                    }
                });
                genderDialog.show(activity);
                break;
            case R.id.ll_location:
                // Opens the area picker for a result under request code 3, which onActivityResult
                // handles.
                startActivityForResult(new Intent(activity, AreaActivity.class), 3);
                break;
        }
    }
}
