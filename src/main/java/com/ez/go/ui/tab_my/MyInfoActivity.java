/*
 * Shows the signed-in user's profile and lets them change their nickname and avatar. init() wires
 * the toolbar, the click handlers and the photo picker, then calls personInfo(), which posts the
 * stored token and fills the views and the info field from the reply. Saving compares the nickname
 * field with info and posts only when it differs. Picking a photo comes back through
 * onActivityResult, which compresses the image and hands its path to updateImg() for upload. All
 * requests are asynchronous, and their callbacks drive LoadView or the progress dialog.
 */
package com.ez.go.ui.tab_my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.BaseBean;
import com.ez.go.entity.PersonInfoEntity;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.DialogManager;
import com.ez.go.utils.DisplayManager;
import com.ez.go.utils.FileUtil;
import com.ez.go.utils.HandHelper;
import com.ez.go.utils.NetManager;
import com.ez.go.utils.NetUtils;
import com.ez.go.utils.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.UIHelper;
import com.widget.CircleImageView;
import com.widget.LoadView;
import com.widget.Toolbar;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@ContentView(R.layout.layout_myinfo)
public class MyInfoActivity extends BaseActivity {

    /**
     * Shows the loading and error states of the profile fetch; its reload listener calls
     * personInfo() again after an error.
     */
    LoadView loadView;
    @ViewInject(R.id.my_nickname)
    EditText my_nickname;
    @ViewInject(R.id.my_id)
    TextView my_id;
    @ViewInject(R.id.my_grade)
    TextView my_grade;
    @ViewInject(R.id.my_firm)
    TextView my_firm;
    @ViewInject(R.id.my_contact)
    TextView my_contact;
    @ViewInject(R.id.pwd_layout)
    RelativeLayout pwd_layout;
    @ViewInject(R.id.contact_layout)
    RelativeLayout contact_layout;
    @ViewInject(R.id.nick_layout)
    RelativeLayout nick_layout;
    @ViewInject(R.id.my_img)
    CircleImageView my_img;
    /**
     * Stays null until personInfo() gets a success status, and save() does nothing at all while it
     * is null, so the save button has no effect before the first fetch succeeds.
     */
    PersonInfoEntity.PersonInfo info;
    /**
     * Cleared and refilled on each picker result; only its first entry is ever uploaded.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Tags the photo picker launch so that onActivityResult can recognise its result.
     */
    public static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mContext = this;
        // Fills the @ViewInject fields, so it has to run before any of them is touched below.
        ViewUtils.inject(this);
        loadView = LoadView.create(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("个人信息");
        toolbar.back();
        toolbar.setRight("保存");
        // save() declares throws Exception, so any exception is caught here and only printed.
        toolbar.forword(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    save();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setFocuschange(my_nickname);
        pwd_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jump(mContext, ResetPwdActivity.class);
            }
        });
        // Starts the first fetch at once; info and the views are filled only when it succeeds.
        personInfo();
        findViewById(R.id.select_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
                // Limits the picker to one photo and offers the camera; the result comes back to
                // onActivityResult under REQUEST_CODE.
                intent.setPhotoCount(1);
                intent.setShowCamera(true);
                startActivityForResult(intent, REQUEST_CODE);

            }
        });

        loadView.setReloadListener(new LoadView.ReloadListener() {
            @Override
            public void reload() {
                personInfo();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: anything is done only when an Intent comes back carrying a
        // selected-photos list.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                List<String> photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
                selectedPhotos.clear();
                if (photos != null) {
                    selectedPhotos.addAll(photos);
                    // The first picked path is compressed by FileUtil.compress, and the path it
                    // returns is the one that is uploaded and later displayed.
                    updateImg(FileUtil.compress(mContext, selectedPhotos.get(0)));
                }
            }
        }
    }

    /**
     * 更改头像
     */
    private void updateImg(final String path) {
        // Offline, only the network toast is shown and no request is made.
        if (NetUtils.checkNetwork(mContext)) {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("token", AssShPref.getToken(mContext));
            try {
                // A FileNotFoundException is only printed, and the post still goes ahead carrying
                // just the token.
                params.put("content", new File(path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            http.post(Constant.UPDATE_USER_IMG, params, new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogManager.showDialog(mContext, "请稍后");
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    DialogManager.dismiss();
                    try {
                        BaseBean baseBean = new Gson().fromJson(t, BaseBean.class);
                        if (NetManager.SUCCESS.equals(baseBean.getStatus())) {
                            // On success the avatar view is set from the local compressed file
                            // rather than reloaded from the server.
                            DisplayManager.loadLocalImg(my_img, path);
                        } else {
                            CustomToast.makeToast(mContext, "头像保存失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogManager.dismiss();
                    CustomToast.makeToast(mContext, "头像保存失败");
                }
            });
        } else {
            CustomToast.netError(mContext);
        }
    }

    /**
     * Flow: info must be loaded; an unchanged nickname just closes the screen; a changed one is
     * posted with the token when online; success toasts and closes shortly after.
     */
    private void save() throws Exception {

        if (info != null) {
            // With no change there is no request, and finish() runs at once.
            if (checkChange()) {
                if (NetUtils.checkNetwork(mContext)) {
                    FinalHttp http = new FinalHttp();
                    AjaxParams params = new AjaxParams();
                    params.put("token", AssShPref.getToken(mContext));
                    params.put("nickName", Utils.getText(my_nickname));
                    http.post(Constant.UPDATE_PERSON_INFO, params, new AjaxCallBack<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            DialogManager.showDialog(mContext, "修改中，请稍后");
                        }

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            DialogManager.dismiss();
                            try {
                                BaseBean baseBean = new Gson().fromJson(t, BaseBean.class);
                                if (NetManager.SUCCESS.equals(baseBean.getStatus())) {
                                    CustomToast.makeToast(mContext, "个人信息保存成功");
                                    // finish() is posted on HandHelper's handler with a 500 ms
                                    // delay instead of being called immediately.
                                    HandHelper.getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 500);
                                } else {
                                    CustomToast.makeToast(mContext, "个人信息保存失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            DialogManager.dismiss();
                            CustomToast.makeToast(mContext, "个人信息保存失败");
                        }
                    });
                } else {
                    CustomToast.netError(mContext);
                }
            } else {
                finish();
            }
        }

    }

    /**
     * True when the field differs from the loaded nickname, with an empty or null server value
     * treated specially: server "" and field "Tom" gives true, server "" and field "" gives false,
     * and server "Tom" and field "Tom" gives false.
     */
    private boolean checkChange() {
        boolean isChange = false;
        String nickName = info.getNickName();
        if (TextUtils.isEmpty(nickName)) {
            if (!TextUtils.isEmpty(Utils.getText(my_nickname))) {
                isChange = true;
            }
        } else {
            if (!Utils.getText(my_nickname).equals(nickName)) {
                isChange = true;
            }
        }
        return isChange;
    }

    /**
     * Fetches the profile with the stored token; LoadView moves from loading to finished, or to
     * error on a failed request, a non-success status or no network.
     */
    public void personInfo() {
        if (NetUtils.checkNetwork(mContext)) {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("token", AssShPref.getToken(mContext));
            http.post(Constant.PERSON_INFO, params, new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    loadView.onLoad();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    loadView.onloadFinish();
                    try {
                        PersonInfoEntity infoEntity = new Gson().fromJson(t, PersonInfoEntity.class);
                        // A non-success status switches LoadView to error, so the reload listener
                        // can retry. A JSON parse exception is only printed and leaves LoadView in
                        // its finished state.
                        if (NetManager.SUCCESS.equals(infoEntity.getStatus())) {
                            info = infoEntity.getData();
                            my_nickname.setText(info.getNickName());
                            my_id.setText(info.getEzgoId());
                            my_firm.setText(info.getCompany());
                            my_contact.setText(info.getPhoneNumber());
                            DisplayManager.loadImg(my_img, info.getHeadPic(), R.drawable.default_user);
                            // Tapping the already focused nickname field moves the caret to the
                            // end of its text.
                            my_nickname.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    my_nickname.setSelection(Utils.getText(my_nickname).length());
                                }
                            });
                        } else {
                            loadView.onError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    loadView.onError();
                }
            });
        } else {
            CustomToast.netError(mContext);
            loadView.onError();
        }
    }


    /**
     * Whenever the field gains focus, the caret is moved to the end of the current text 200 ms
     * later, through HandHelper's handler.
     */
    private void setFocuschange(final EditText e) {
        e.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    HandHelper.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            e.setSelection(Utils.getText(e).length());
                        }
                    }, 200);
                }
            }
        });
    }
}
