/*
 * Shows the user's saved Alipay accounts, one row per bean with account number and name, and
 * deletes an account on the server. Tapping a row opens a two-action dialog: the first action
 * opens AddAlipayActivity with the bean under "data", and the second posts the delete. On a
 * success status the position goes to the OnAddressDelListener borrowed from AddressManageAdapter,
 * and updating the list is left to that listener. Other statuses show the server message or a
 * default failure toast.
 */
package com.ez.go.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.entity.AlipayEntity;
import com.ez.go.entity.BaseBean;
import com.ez.go.ui.tab_my.AddAlipayActivity;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.DialogManager;
import com.ez.go.utils.NetManager;
import com.ez.go.utils.NetUtils;
import com.google.gson.Gson;
import com.utils.UIHelper;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AlipayAdapter extends LBaseAdapter<List<AlipayEntity.AlipayBean>> {

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_alipay_item,null);
        ((TextView)(view.findViewById(R.id.cash_count))).setText(getT().get(position).getUserAlipaysNumber());
        ((TextView)(view.findViewById(R.id.cash_name))).setText(getT().get(position).getUserAlipaysName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first listener edits and the second deletes; both close the dialog.
                DialogManager.showBuider(getContext(), "请选择修改/删除！", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.dismiss();
                        Intent intent = new Intent(getContext(), AddAlipayActivity.class);
                        intent.putExtra("data",getT().get(position));
                        UIHelper.jump(getContext(),intent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(getT().get(position).getUserAlipaysId(),position);
                        DialogManager.dismiss();
                    }
                });
            }
        });
        return view;
    }

    /**
     * Needs a working network; otherwise only the network error toast appears and nothing is
     * posted. The progress dialog opens in onStart and closes in both onSuccess and onFailure.
     */
    private void delete(String userAlipaysId, int position) {
        if(NetUtils.checkNetwork(getContext())){
            FinalHttp http = new FinalHttp();
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("token", AssShPref.getToken(getContext()));
            ajaxParams.put("userAlipaysId", userAlipaysId);
            http.post(Constant.DEL_ALIPAY, ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    DialogManager.dismiss();
                    try {
                        BaseBean baseEntity = new Gson().fromJson(s,BaseBean.class);
                        if(NetManager.SUCCESS.equals(baseEntity.getStatus())){
                            CustomToast.makeToast(getContext(), "支付宝账号删除成功");
                            if(onAddressDelListener!=null) onAddressDelListener.onDelete(position);
                        } else {
                            // Example: a status other than SUCCESS with msg empty or null shows
                            // the default failure text; if msg is set, the server text is shown as
                            // is.
                            if(TextUtils.isEmpty(baseEntity.getMsg()))
                                CustomToast.makeToast(getContext(), "支付宝账号删除失败");
                            else
                                CustomToast.makeToast(getContext(), baseEntity.getMsg());
                        }
                    } catch (Exception e){
                        // A parse failure is only logged and shows no toast, unlike a non-success
                        // status.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    DialogManager.showDialog(getContext());
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogManager.dismiss();
                }
            });
        } else {
            CustomToast.netError(getContext());
        }
    }

    /**
     * Set by the screen holding this list. With none set, a successful delete still shows its
     * toast but nothing removes the row.
     */
    private AddressManageAdapter.OnAddressDelListener onAddressDelListener;

    public AddressManageAdapter.OnAddressDelListener getOnAddressDelListener() {
        return onAddressDelListener;
    }

    public void setOnAddressDelListener(AddressManageAdapter.OnAddressDelListener onAddressDelListener) {
        this.onAddressDelListener = onAddressDelListener;
    }
}
