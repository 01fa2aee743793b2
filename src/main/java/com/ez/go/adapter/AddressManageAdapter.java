/*
 * Renders saved delivery addresses as list rows in one of two layouts and deletes an address on
 * the server. The need_pay flag picks the layout. The selectable layout marks the row at
 * select_position and reports row taps through OnItemListener; the other layout offers edit and
 * delete buttons. Edit opens AddInputActivity with the row's bean under "data". Delete asks for
 * confirmation, posts the token and address id, and on a success status passes the row position to
 * OnAddressDelListener; the adapter's list is not changed here.
 */
package com.ez.go.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.entity.AddressManageEntity;
import com.ez.go.entity.BaseBean;
import com.ez.go.ui.tab_my.AddInputActivity;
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

public class AddressManageAdapter extends LBaseAdapter<List<AddressManageEntity.AddressManageBean>> {

    /**
     * Index of the highlighted row in the need_pay layout. As an int field it starts at 0, so row
     * 0 shows its marker lines until a caller sets another index; the setter only stores the value
     * and does not redraw.
     */
    int select_position;
    /**
     * Read on every getView call, so changing it only affects rows drawn afterwards.
     */
    boolean need_pay;

    public int getSelect_position() {
        return select_position;
    }

    public void setSelect_position(int select_position) {
        this.select_position = select_position;
    }

    public boolean isNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(boolean need_pay) {
        this.need_pay = need_pay;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView, so nothing from a recycled view
        // carries over. The listeners capture only the final position and read the bean from the
        // list again when clicked.
        View view = null;
        if(need_pay){
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_address_manage_item2,null);
            ((TextView)(view.findViewById(R.id.address_name))).setText(getT().get(position).getAddressee());
            ((TextView)(view.findViewById(R.id.address_phone))).setText(getT().get(position).getDetailAddressTel());
            ((TextView)(view.findViewById(R.id.address))).setText(getT().get(position).getDetailAddressContext());
            ImageView line1 = (ImageView) view.findViewById(R.id.line1);
            ImageView line2 = (ImageView) view.findViewById(R.id.line2);
            // Example: with select_position 2, only row 2 shows line1 and line2; every other row
            // hides both with GONE, so they take no space.
            if(select_position==position){
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
            } else {
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }
            view.findViewById(R.id.eidt_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), AddInputActivity.class);
                    // putExtra accepts a bean only if it is Serializable or Parcelable, so the
                    // entity must stay one of those.
                    intent.putExtra("data",getT().get(position));
                    UIHelper.jump(getContext(),intent);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener registered, row taps are ignored.
                    if(onItemListener!=null) onItemListener.onItem(position);
                }
            });
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_address_manage_item,null);
            ((TextView)(view.findViewById(R.id.address_name))).setText(getT().get(position).getAddressee());
            ((TextView)(view.findViewById(R.id.address_phone))).setText(getT().get(position).getDetailAddressTel());
            ((TextView)(view.findViewById(R.id.address))).setText(getT().get(position).getDetailAddressContext());
            view.findViewById(R.id.address_reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AddInputActivity.class);
                    intent.putExtra("data",getT().get(position));
                    UIHelper.jump(getContext(),intent);
                }
            });
            view.findViewById(R.id.address_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null slot leaves the dialog's first action without a handler; the second
                    // closes the dialog and then starts the delete.
                    DialogManager.showBuider(getContext(), "确定删除该地址吗？", "", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager.dismiss();
                            delete(getT().get(position).getDetailAddressId(),position);
                        }
                    });
                }
            });
        }
        return view;
    }

    /**
     * Runs only when the network check passes; otherwise it shows the network error toast and
     * posts nothing. The progress dialog opens in onStart and is dismissed in both onSuccess and
     * onFailure. A success status gives a toast and onDelete(position); any other status is
     * silent. An exception while parsing or reading the status shows the failure toast.
     */
    private void delete(String detailAddressId, int position) {
        if(NetUtils.checkNetwork(getContext())){
            FinalHttp http = new FinalHttp();
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("token", AssShPref.getToken(getContext()));
            ajaxParams.put("detailAddressId", detailAddressId);
            http.post(Constant.DEL_ADDRESS, ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    DialogManager.dismiss();
                    try {
                        BaseBean baseEntity = new Gson().fromJson(s,BaseBean.class);
                        // Calling equals on the constant means a null status just fails the check
                        // instead of throwing.
                        if(NetManager.SUCCESS.equals(baseEntity.getStatus())){
                            CustomToast.makeToast(getContext(), "地址删除成功");
                            if(onAddressDelListener!=null) onAddressDelListener.onDelete(position);
                        }
                    } catch (Exception e){
                        CustomToast.makeToast(getContext(), "地址删除失败");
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

    public interface OnItemListener{
        void onItem(int position);
    }

    public interface OnAddressDelListener{
        void onDelete(int position);
    }

    private OnItemListener onItemListener;

    public OnItemListener getOnItemListener() {
        return onItemListener;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * This interface is also used as the delete callback type by the Alipay and bank card
     * adapters.
     */
    private OnAddressDelListener onAddressDelListener;

    public OnAddressDelListener getOnAddressDelListener() {
        return onAddressDelListener;
    }

    public void setOnAddressDelListener(OnAddressDelListener onAddressDelListener) {
        this.onAddressDelListener = onAddressDelListener;
    }
}
