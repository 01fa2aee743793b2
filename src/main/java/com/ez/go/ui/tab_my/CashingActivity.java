/*
 * Withdraws money from the user's balance to a chosen bank card, confirmed by an SMS code.
 * getMyCash posts the token to Constant.GET_BALANCE when the screen is created and on each
 * pull-to-refresh. It writes the balance, formatted to two decimals, into show_text, and that text
 * later serves as the upper limit for the amount. Tapping bank_name opens BankCardActivity for a
 * result with request code 100, and onActivityResult stores the returned card in selectedCard.
 * send_code requests an SMS code and starts a 60-second countdown; reset_btn checks the form and
 * posts the withdrawal to Constant.CASH.
 */
package com.ez.go.ui.tab_my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.BankListEntity;
import com.ez.go.entity.BaseBean;
import com.ez.go.entity.MyCashEntity;
import com.ez.go.utils.AndroidUtils;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.DialogManager;
import com.ez.go.utils.HandHelper;
import com.ez.go.utils.NetManager;
import com.ez.go.utils.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.RefreshUtils;
import com.widget.Toolbar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.DecimalFormat;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@ContentView(R.layout.layout_cashing)
public class CashingActivity extends BaseActivity {

    @ViewInject(R.id.refresh_layotut)
    PtrFrameLayout refresh_layotut;
    @ViewInject(R.id.bank_name)
    private TextView bank_name;
    @ViewInject(R.id.cash_count)
    private EditText cash_count;
    @ViewInject(R.id.login_ver_code)
    private EditText login_ver_code;
    @ViewInject(R.id.send_code)
    private TextView send_code;
    @ViewInject(R.id.show_text)
    private TextView show_text;
    @ViewInject(R.id.reset_btn)
    private TextView reset_btn;
    /**
     * Card returned by BankCardActivity; null until onActivityResult sets it, and the withdrawal
     * request is sent only while it is non-null.
     */
    BankListEntity.BankListBean selectedCard;
    /**
     * Always two decimals: 12.5 becomes "12.50", 3 becomes "3.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mContext = this;
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("申请提现");
        toolbar.back();
        AndroidUtils.setPricePoint(cash_count);
        MaterialHeader header = new MaterialHeader(mContext);
        RefreshUtils.initRefresh(mContext, header, refresh_layotut);
        refresh_layotut.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may begin only when the content is already at its top, as
                // PtrDefaultHandler judges it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reruns the same balance fetch; both of its callbacks call refreshComplete
                // to stop the header.
                getMyCash();
            }
        });
        // The balance is fetched here, not in onResume, so coming back from the card picker does
        // not refetch it.
        getMyCash();
        bank_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, BankCardActivity.class);
                in.putExtra("isFromCash",true);
                // Request code 100 is the one onActivityResult matches; isFromCash=true tells
                // BankCardActivity it was opened from here.
                startActivityForResult(in, 100);
            }
        });
        reset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: account, then amount, then code. The first empty field
                // shows its toast and stops the submit. The account check reads bank_name's text,
                // not selectedCard.
                if (TextUtils.isEmpty(Utils.getText(bank_name))) {
                    CustomToast.makeToast(mContext, "请选择提现账号");
                    return;
                }
                if (TextUtils.isEmpty(Utils.getText(cash_count))) {
                    CustomToast.makeToast(mContext, "请输入提现金额");
                    return;
                }

                if (TextUtils.isEmpty(Utils.getText(login_ver_code))) {
                    CustomToast.makeToast(mContext, "短信验证码不能为空");
                    return;
                }

                String cashText = Utils.getText(cash_count);
                // A bare "." or "0." is rewritten to 0.00 before it is parsed, in the amount and in
                // the balance.
                if ("0.".equals(cashText) || ".".equals(cashText)) {
                    cash_count.setText("0.00");
                }
                String leftText = Utils.getText(show_text);
                if ("0.".equals(leftText) || ".".equals(leftText)) {
                    show_text.setText("0.00");
                }
                // Example: amount "50" against balance "120.00" parses to 50.0 and 120.0 and
                // passes; "150" stops with the balance toast. An amount equal to the balance
                // passes, because only a strictly greater amount is refused.
                double cash_money_in = Double.parseDouble(Utils.getText(cash_count));
                double cash_money_left = Double.parseDouble(Utils.getText(show_text));
                if (cash_money_in > cash_money_left) {
                    CustomToast.makeToast(mContext, "提现金额不能大于当前余额");
                    return;
                }
                // The network is checked only after the form checks, so input errors are reported
                // even when offline.
                if (!checkNetwork()) {
                    CustomToast.netError(CashingActivity.this);
                    return;
                }
                // A request is built only when a card came back through onActivityResult.
                if(selectedCard != null){
                    FinalHttp fh =new FinalHttp();
                    AjaxParams param = new AjaxParams();
                    // The parsed double is sent as text, so "50" goes out as "50.0" and "12.34" as
                    // "12.34".
                    param.put("money",String.valueOf(cash_money_in));
                    param.put("token",AssShPref.getToken(mContext));
                    param.put("type","2");
                    param.put("bankCardsNumber",selectedCard.getBankCardsNumber());
                    param.put("verCode",Utils.getText(login_ver_code));
                    fh.post(Constant.CASH,param,new AjaxCallBack<String>(){
                        @Override
                        public void onStart() {
                            super.onStart();
                            // A dialog shows while the request runs; onSuccess and onFailure each
                            // dismiss it first.
                            DialogManager.showDialog(mContext);
                        }

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            DialogManager.dismiss();
                            BaseBean bean;
                            try {
                                bean = new Gson().fromJson(t,BaseBean.class);
                            } catch (Exception e) {
                                bean = null;
                            }
                            if (bean == null) {
                                CustomToast.makeToast(mContext,"提现要求发送失败");
                                return;
                            }
                            // Only status "100" shows the success toast and closes the screen 400
                            // ms later. Other statuses dismiss the dialog and leave the form open
                            // with no message; an answer that is no JSON tells the failure.
                            if(NetManager.SUCCESS.equals(bean.getStatus())){
                                CustomToast.makeToast(mContext,"提现要求已发送");
                                HandHelper.getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                },400);

                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            // A transport failure shows the same toast as a reply that is not
                            // JSON.
                            CustomToast.makeToast(mContext,"提现要求发送失败");
                            DialogManager.dismiss();
                        }
                    });
                }
            }
        });
        send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts only when NetManager reports true for the SMS_CASHING code
                // request; a false result changes nothing.
                NetManager.getPhoneCode(mContext, "", NetManager.SMS_CASHING, new NetManager.BaseResult<Boolean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResult(Boolean aBoolean) {
                        if (aBoolean) {
                            // Utils.countDown is given 60 and send_code. Its callbacks make
                            // send_code unclickable on start, then restore the label and
                            // clickability on result, so no new code can be requested in between.
                            Utils.countDown(60, send_code, new NetManager.BaseResult<Boolean>() {
                                @Override
                                public void onStart() {
                                    send_code.setClickable(false);
                                }

                                @Override
                                public void onResult(Boolean aBoolean) {
                                    send_code.setText("获取验证码");
                                    send_code.setClickable(true);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 100 is handled. A cancelled pick keeps the earlier
        // selectedCard and label.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // The card is read from the "data" extra of the returned intent. A null card
                    // leaves bank_name unchanged but still replaces any earlier selection.
                    selectedCard = (BankListEntity.BankListBean) data.getSerializableExtra("data");
                    if(selectedCard != null){
                        bank_name.setText(selectedCard.getBankCardsName());
                    }
                    break;
            }
        }
        // super is called after the local handling, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getMyCash() {
        // Offline, this fetch is skipped without a toast.
        if (checkNetwork()) {
            FinalHttp fh = new FinalHttp();
            AjaxParams param = new AjaxParams();
            param.put("token", AssShPref.getToken(mContext));
            fh.post(Constant.GET_BALANCE, param, new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogManager.showDialog(mContext);
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    DialogManager.dismiss();
                    // refreshComplete also runs after the first load from init, not only after a
                    // pull.
                    refresh_layotut.refreshComplete();
                    MyCashEntity myCashEntity;
                    try {
                        myCashEntity = new Gson().fromJson(s, MyCashEntity.class);
                    } catch (Exception e) {
                        myCashEntity = null;
                    }
                    if (myCashEntity == null) {
                        // An answer that is no JSON reads as a failed fetch.
                        show_text.setText("0.00");
                        return;
                    }
                    // A reply with any other status leaves show_text as it was.
                    if (NetManager.SUCCESS.equals(myCashEntity.getStatus())) {
                        MyCashEntity.MyCashBean myCashBean = myCashEntity.getData();
                        String account = myCashBean.getAccount();
                        // An empty account shows 0.00; otherwise it is parsed and reformatted, so
                        // "88.5" shows as "88.50".
                        if (TextUtils.isEmpty(account)) {
                            show_text.setText("0.00");
                        } else {
                            show_text.setText(df.format(Double.parseDouble(account)));
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    refresh_layotut.refreshComplete();
                    // After a failed fetch the balance reads 0.00, so any positive amount is then
                    // refused by the submit check.
                    show_text.setText("0.00");
                    DialogManager.dismiss();
                }
            });
        }
    }
}
