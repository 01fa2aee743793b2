/*
 * Checks that the market list opened from the home screen's goWeb button shows every market in the
 * city.json asset, in asset order. The expected names are read from the asset first, skipping
 * cities without a markets array. They are then compared row by row with the views the list's
 * adapter builds.
 */
package com.ez.go.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ez.go.AppCase;
import com.ez.go.R;
import com.ez.go.ui.ezgo.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BusMarketTest extends AppCase {

    @Test
    public void homeListsTheMarketsOfEveryCity() throws Exception {
        List<String> markets = new ArrayList<>();
        for (JsonElement city : JsonParser.parseReader(new InputStreamReader(app().getAssets().open("city.json"),
                StandardCharsets.UTF_8)).getAsJsonArray()) {
            if (city.getAsJsonObject().has("markets")) {
                for (JsonElement m : city.getAsJsonObject().getAsJsonArray("markets")) {
                    markets.add(m.getAsJsonObject().get("marketName").getAsString());
                }
            }
        }
        // Requiring more than ten markets keeps an empty or misread asset from passing trivially.
        assertTrue(markets.size() > 10);

        loginAs(newUser());
        // The home page is the first child of main_content in MainActivity.
        View home = ((ViewGroup) open(MainActivity.class).findViewById(R.id.main_content)).getChildAt(0);
        home.findViewById(R.id.goWeb).performClick();
        Intent next = started();
        assertEquals(BusMarketActivity.class.getName(), next.getComponent().getClassName());
        ListView list = open(BusMarketActivity.class, next).findViewById(R.id.market_list);
        assertEquals(markets.size(), list.getCount());
        for (int i = 0; i < markets.size(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(markets.get(i), ((TextView) row.findViewById(R.id.express_name)).getText().toString());
        }
    }
}
