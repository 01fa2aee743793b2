/*
 * Unit checks of the utility rules the screens rely on. They cover phone-number and amount input,
 * MD5 password hashing, exact money arithmetic and price format, card masking and index letters,
 * network detection in both NetUtils classes, and tolerance of screens without load panels and of
 * empty image addresses. The paging parameters of LoadMoreListView are checked too. Each test
 * calls the utilities directly on fresh views or the app context.
 */
package com.ez.go.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.go.AppCase;
import com.ez.go.R;
import com.widget.LoadMoreListView;
import com.widget.LoadView;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

public class RulesTest extends AppCase {

    @Test
    public void phoneNumbersAndAmountsAreCheckedAsTyped() {
        // A phone number is 11 digits. 13… and 19… pass, while 12… fails, as do 10 or 12 digits, a
        // letter and null.
        assertTrue(Utils.isPhoneNum("13912345678"));
        assertTrue(Utils.isPhoneNum("19912345678"));
        assertFalse(Utils.isPhoneNum("12912345678"));
        assertFalse(Utils.isPhoneNum("1391234567"));
        assertFalse(Utils.isPhoneNum("139123456789"));
        assertFalse(Utils.isPhoneNum("1391234567a"));
        assertFalse(Utils.isPhoneNum(null));

        EditText amount = new EditText(app());
        // The amount filter turns a leading point into "0." and cuts input after two decimals, so
        // 12.345 becomes 12.34 while 12.3 stays.
        AndroidUtils.setPricePoint(amount);
        amount.setText(".");
        assertEquals("0.", amount.getText().toString());
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        amount.setText("12.3");
        assertEquals("12.3", amount.getText().toString());
    }

    @Test
    public void passwordsHashToLowercaseMd5() {
        // Hashes come out as 32 lowercase hex characters, for ASCII and Chinese input alike.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", SecureUtils.getMD5("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SecureUtils.getMD5(""));
        assertTrue(SecureUtils.getMD5("密码").matches("[0-9a-f]{32}"));
    }

    @Test
    public void moneyIsSummedAndFormattedExactly() {
        // A delta of 0 demands exact results; plain double arithmetic gives 0.30000000000000004
        // for 0.1*3 and for 0.1+0.2. mergeDouble sums an array the same way and gives 0 for an
        // empty one.
        assertEquals(0.3, Arith.mul(0.1, 3), 0);
        assertEquals(0.2, Arith.sub(1.1, 0.9), 0);
        assertEquals(0.3, Arith.addX(0.1, 0.2), 0);
        assertEquals(0.6, Utils.mergeDouble(new double[]{0.1, 0.2, 0.3}), 0);
        assertEquals(0, Utils.mergeDouble(new double[0]), 0);
        // getPrice pads to two decimals: 12.5 gives 12.50 and 3 gives 3.00.
        assertEquals("12.50", Utils.getPrice("12.5"));
        assertEquals("3.00", Utils.getPrice("3"));
    }

    @Test
    public void cardNumbersAreMaskedAndCitiesGroupedByLetter() {
        TextView card = new TextView(app());
        // A 19-digit number shows as three masked groups followed by its last four digits. A
        // 4-digit number is left as it is.
        Utils.setBankCardNum(card, "6222020000000000123");
        assertEquals("**** **** **** 0123", card.getText().toString());
        Utils.setBankCardNum(card, "1234");
        assertEquals("1234", card.getText().toString());

        // The index letter is the uppercased first character. A leading digit, an empty string or
        // null gives #.
        assertEquals("B", Utils.getAlpha("beijing"));
        assertEquals("S", Utils.getAlpha("S"));
        assertEquals("#", Utils.getAlpha("1hao"));
        assertEquals("#", Utils.getAlpha(""));
        assertEquals("#", Utils.getAlpha(null));
    }

    @Test
    public void aNetworkCountsOnlyWhenConnectedAndAMissingRadioIsNone() {
        ShadowConnectivityManager net = shadowOf(app().getSystemService(ConnectivityManager.class));
        net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // Both checks count a network only when it is connected. A null entry for the mobile radio
        // is passed over, and a connected wifi then counts.
        assertFalse(NetUtils.checkNetWorkInfo(app()));
        assertFalse(com.utils.NetUtils.checkNetWorkInfo(app()));

        net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetUtils.checkNetWorkInfo(app()));
        assertTrue(com.utils.NetUtils.checkNetWorkInfo(app()));
    }

    @Test
    public void aScreenWithoutLoadPanelsAndAnEmptyPictureAddressAreTakenAsTheyCome() {
        // LoginActivity has no loading or empty panels, and calling onError and onNoDate on it
        // must not throw.
        LoadView panels = LoadView.create(open(com.ez.go.ui.mine.LoginActivity.class));
        panels.onError();
        panels.onNoDate("暂无");

        ImageView picture = new ImageView(app());
        // An empty address shows the placeholder drawable.
        DisplayManager.loadImg(picture, "", R.drawable.placeholder, null);
        assertEquals(R.drawable.placeholder, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void listsAskForPagesOfTwenty() {
        LoadMoreListView list = new LoadMoreListView(app(), null);
        AjaxParams params = new AjaxParams();
        // Pages start at 1 with 20 rows. Each addPage adds one and resetPage returns to 1. The
        // same params object is reused, and later values replace earlier ones.
        list.addPageParams(params);
        assertEquals("pageNo=1&pageSize=20", params.getParamString());
        list.addPage();
        list.addPage();
        list.addPageParams(params);
        assertEquals("pageNo=3&pageSize=20", params.getParamString());
        list.resetPage();
        list.addPageParams(params);
        assertEquals("pageNo=1&pageSize=20", params.getParamString());
    }
}
