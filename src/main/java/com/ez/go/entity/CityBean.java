/*
 * Gson model of one city from the city list JSON: its id, name, an index string and its markets.
 */
package com.ez.go.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 城市及其市场(assets/city.json)
 */
public class CityBean implements Serializable {

	private static final long serialVersionUID = -918320845976534003L;
	private String cityId;
	private String cityName;
	/**
	 * CityActivity passes this to Utils.getAlpha to find the letter section the city is grouped
	 * under.
	 */
	private String cityIndex;
	private List<MarketBean> markets;

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityIndex() {
		return cityIndex;
	}

	public List<MarketBean> getMarkets() {
		return markets;
	}

	/**
	 * MarketBean is a non-static inner class, so serializing one also writes its enclosing
	 * CityBean.
	 */
	public class MarketBean implements Serializable {

		private static final long serialVersionUID = 736033798555065750L;
		private String marketId;
		private String marketName;

		public String getMarketName() {
			return marketName;
		}
	}
}
