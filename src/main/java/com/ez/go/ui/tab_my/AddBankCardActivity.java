/*
 * Lets the user add a bank card. The bank list comes from the banks.json asset, a wheel picker
 * chooses one bank, an SMS code is requested, and the submit button checks the form before posting
 * it. init wires three click listeners that share the parsed banks list and bank_select, the index
 * the wheel last returned. addBank reads both to send the bankId. While the post runs a progress
 * dialog is shown, and the screen closes one second after a success status.
 */
package com.ez.go.ui.tab_my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.BankEntity;
import com.ez.go.entity.BaseBean;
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
import com.widget.Toolbar;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@ContentView(R.layout.layout_add_backcard)
public class AddBankCardActivity extends BaseActivity {

    @ViewInject(R.id.card_name)
    EditText card_name;
    @ViewInject(R.id.card_num)
    EditText card_num;
    @ViewInject(R.id.bank_name)
    TextView bank_name;
    @ViewInject(R.id.login_ver_code)
    EditText login_ver_code;
    @ViewInject(R.id.send_code)
    TextView send_code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Index into banks of the bank picked in the wheel. It starts at -1, is changed only by the
     * bank_name picker's result callback, and is what addBank uses to look up bankId.
     */
    private int bank_select=-1;

    /**
     * Posts the card form with the user token to Constant.ADD_CARD. When checkNetwork fails
     * nothing is sent and a network error toast is shown instead.
     */
    private void addBank(String cardHolder, String bankCardsNumber,String verCode) {
        if (checkNetwork()) {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("token", AssShPref.getToken(mContext));
            params.put("bankCardsNumber", bankCardsNumber);
            params.put("cardHolder", cardHolder);
            params.put("verCode",verCode);
            params.put("bankId", banks.get(bank_select).getBankId());
            http.post(Constant.ADD_CARD, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // The dialog opened in onStart is dismissed on both success and failure, so it
                    // does not stay up after the request ends.
                    DialogManager.dismiss();
                    try {
                        // Only a status equal to NetManager.SUCCESS counts. Any other status just
                        // closes the dialog with no message, and a body Gson cannot parse lands in
                        // the catch below.
                        if (NetManager.SUCCESS.equals(new Gson().fromJson(s, BaseBean.class).getStatus())) {
                            CustomToast.makeToast(mContext, "银行卡添加成功");
                            // finish runs 1000 ms later on the shared handler, so the success
                            // toast is visible before the screen closes.
                            HandHelper.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    DialogManager.showDialog(mContext);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogManager.dismiss();
                }
            });
        } else {
            CustomToast.netError(mContext);
        }
    }

    /**
     * Banks parsed from the banks.json asset in init. The picker's names and the index stored in
     * bank_select both follow this list's order.
     */
    private List<BankEntity.BankBean> banks;

    private void init() {
        mContext = this;
        // ViewUtils.inject applies the @ContentView layout and fills the @ViewInject fields, so it
        // must run before findViewById and before any use of card_name or send_code below.
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("添加银行卡");
        toolbar.back();

        String json = Utils.getFromAssets(mContext, "banks.json");
        BankEntity banks_entity = new Gson().fromJson(json, BankEntity.class);
        banks = banks_entity.getBanks();

        findViewById(R.id.reset_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cname = Utils.getText(card_name);
                String num = Utils.getText(card_num);
                String vcode = Utils.getText(login_ver_code);
                String bname = Utils.getText(bank_name);
                // Checks run in order and only the first failing one shows a toast. For example, a
                // one-character holder name stops at the length check, and a 14-digit card number
                // fails the 15-digit minimum while 15 digits pass.
                if (TextUtils.isEmpty(cname)) {
                    CustomToast.makeToast(mContext, "持卡人姓名不能为空");
                } else if (cname.length() < 2) {
                    CustomToast.makeToast(mContext, "持卡人姓名不能小于两个汉字");
                } else if (TextUtils.isEmpty(num)) {
                    CustomToast.makeToast(mContext, "卡号不能为空");
                } else if (num.length() < 15) {
                    CustomToast.makeToast(mContext, "卡号不能小于15位数字");
                } else if (TextUtils.isEmpty(bname)) {
                    CustomToast.makeToast(mContext, "开户行不能为空");
                } else if (TextUtils.isEmpty(vcode)) {
                    CustomToast.makeToast(mContext, "验证码不能为空");
                } else {
                    addBank(cname, num,vcode);
                }
            }
        });
        send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks NetManager to send an SMS code of type SMS_CREDICAR, passing an empty
                // string as the phone argument.
                NetManager.getPhoneCode(mContext, "", NetManager.SMS_CREDICAR, new NetManager.BaseResult<Boolean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(Boolean aBoolean) {
                        if (aBoolean) {
                            // Only a true result starts the 60-second countdown. The button is
                            // unclickable while it runs and gets its label and clickability back
                            // when the countdown reports its end.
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
        bank_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when at least one bank was parsed. bankNames[i] mirrors
                // banks.get(i), so the index the wheel returns maps straight back into the bank
                // list.
                if (banks != null && banks.size() > 0) {
                    String[] bankNames = new String[banks.size()];
                    for (int i = 0; i < banks.size(); i++) {
                        bankNames[i] = banks.get(i).getBankCardsName();
                    }

                    DialogManager.showSingleWheel(mContext, bankNames,new NetManager.BaseResult<Integer>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onResult(Integer s) {
                            // Stores the index for addBank and shows the chosen bank's name, which
                            // is the text the empty-bank check on submit reads.
                            bank_select=s;
                            bank_name.setText(banks.get(s).getBankCardsName());
                        }
                    });
                }
            }
        });

    }


}
