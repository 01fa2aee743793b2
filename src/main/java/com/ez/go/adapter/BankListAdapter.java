/*
 * Lists the user's bank cards with name, formatted number and bank icon. A row can delete its
 * card, or in cash mode be returned as the picked card. The delete button opens a confirmation
 * dialog, then posts the token and card id to the server. On a success status the position goes to
 * the shared OnAddressDelListener, which is left to drop the row. When isFromCash is set, tapping
 * a row sets RESULT_OK with the card under "data" on the hosting Activity and finishes it.
 */
package com.ez.go.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.entity.BankListEntity;
import com.ez.go.entity.BaseBean;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.DialogManager;
import com.ez.go.utils.NetManager;
import com.ez.go.utils.NetUtils;
import com.ez.go.utils.Utils;
import com.google.gson.Gson;
import com.utils.UIHelper;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BankListAdapter extends LBaseAdapter<List<BankListEntity.BankListBean>> {

    /**
     * Set by a screen that opens this list to pick a card; when false, row taps do nothing.
     */
    private boolean isFromCash;

    public boolean isFromCash() {
        return isFromCash;
    }

    public void setIsFromCash(boolean fromCash) {
        isFromCash = fromCash;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_bankcard_item,null);
        ((TextView)(view.findViewById(R.id.bank_name))).setText(getT().get(position).getBankCardsName());
        // Number formatting is left to Utils.setBankCardNum.
        Utils.setBankCardNum(((TextView)(view.findViewById(R.id.bank_card_no))), getT().get(position).getBankCardsNumber());
        ImageView icon = ((ImageView)view.findViewById(R.id.bank_img));
        // Bank ids "1" to "6" each map to one drawable. Any other id, including null, matches no
        // branch and leaves the layout's own image.
        String bankid = getT().get(position).getBankId();
        if ("1".equals(bankid)) {
            icon.setImageResource(R.drawable.boc_bank);
        } else if ("2".equals(bankid)) {
            icon.setImageResource(R.drawable.icbc_bank);
        } else if ("3".equals(bankid)) {
            icon.setImageResource(R.drawable.ccb_bank);
        } else if ("4".equals(bankid)) {
            icon.setImageResource(R.drawable.cmb_bank);
        } else if ("5".equals(bankid)) {
            icon.setImageResource(R.drawable.aboc_bank);
        } else if ("6".equals(bankid)) {
            icon.setImageResource(R.drawable.toc_bank);
        }

        view.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's first action gets no handler; the second deletes the card and
                // closes the dialog.
                DialogManager.showBuider(getContext(), "确定删除该银行卡吗？", "", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(getT().get(position).getBankCardsId(),position);
                        DialogManager.dismiss();
                    }
                });
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's context to be an Activity. setResult must come
                // before finish so the calling screen's onActivityResult receives the card.
                if(isFromCash){
                    Intent intent = new Intent();
                    intent.putExtra("data",getT().get(position));
                    ((Activity)getContext()).setResult(Activity.RESULT_OK,intent);
                    UIHelper.finish(getContext());
                }
            }
        });
        return view;
    }

    /**
     * Posts the token and bankCardsId to Constant.DEL_BANK_CARD only when the network check
     * passes. The progress dialog shown in onStart is dismissed on both success and failure.
     */
    private void delete(String bankCardsId, int position) {
        if(NetUtils.checkNetwork(getContext())){
            FinalHttp http = new FinalHttp();
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("token", AssShPref.getToken(getContext()));
            ajaxParams.put("bankCardsId", bankCardsId);
            http.post(Constant.DEL_BANK_CARD, ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    DialogManager.dismiss();
                    try {
                        BaseBean baseEntity = new Gson().fromJson(s,BaseBean.class);
                        if(NetManager.SUCCESS.equals(baseEntity.getStatus())){
                            CustomToast.makeToast(getContext(), "银行卡删除成功");
                            if(onAddressDelListener!=null) onAddressDelListener.onDelete(position);
                        } else {
                            // A non-success status shows the server's msg, or the default failure
                            // text when msg is empty or null.
                            if(TextUtils.isEmpty(baseEntity.getMsg()))
                                CustomToast.makeToast(getContext(), "银行卡删除失败");
                            else
                                CustomToast.makeToast(getContext(), baseEntity.getMsg());
                        }
                    } catch (Exception e){
                        // Parse errors are only logged.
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
     * Uses AddressManageAdapter's delete interface, so one listener implementation fits all three
     * list adapters.
     */
    private AddressManageAdapter.OnAddressDelListener onAddressDelListener;

    public AddressManageAdapter.OnAddressDelListener getOnAddressDelListener() {
        return onAddressDelListener;
    }

    public void setOnAddressDelListener(AddressManageAdapter.OnAddressDelListener onAddressDelListener) {
        this.onAddressDelListener = onAddressDelListener;
    }
}
