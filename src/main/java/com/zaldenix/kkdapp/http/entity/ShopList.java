/*
 * Describes one exchangeable goods entry: its id, type flag, description, price and coin figures,
 * remaining stock, daily limit, image address and zero-price purchase fields. The accessors are
 * plain, and toString prints every field for logging.
 */
package com.zaldenix.kkdapp.http.entity;

public class ShopList {
	private String goods_id; // 商品服务器的Id
    private int type;//类型 1表示可兑换，不可兑换，兑完等标志
    private String desc;//描述，50积分兑换 1元国美购物卡等
    /**
     * Held as a double with no unit conversion here; callers apply whatever scale the data uses.
     */
    private double amount;//金额 1一表示 1元；100一表示1元
    private double coinCount;//米币多少
    /**
     * Remaining shares; dayOver below caps how many can be exchanged per day.
     */
    private int avaCount;//剩余份额
    private String image_url;//图片URL
    private int dayOver;//一天可限制兑换最大数量
    private String discountInfo; // 描述:"95折"，"高噶特4" 
    private String goods_title; // 实物/话费充值: 商品名称
    /**
     * Market price is text while lowest_amount and coin_use are doubles, so they cannot be
     * combined without parsing.
     */
    private String market_amount; // 零元购物: 市场价
    private double lowest_amount; // 零元购物: 实际价格(最低)
    private double coin_use; // 零元购物: 消耗米币
    
    private double show_amount; // 零元购物: (总价格)
    
    public double getShow_amount() {
    	return show_amount;
    }

    public void setShow_amount(double show_amount) {
    	this.show_amount = show_amount;
    }

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public double getCoinCount() {
		return coinCount;
	}
	public void setCoinCount(double coinCount) {
		this.coinCount = coinCount;
	}
	public int getAvaCount() {
		return avaCount;
	}
	public void setAvaCount(int avaCount) {
		this.avaCount = avaCount;
	}
	/**
	 * The accessor names use imageUrl while the field is image_url.
	 */
	public String getImageUrl() {
		return image_url;
	}
	public void setImageUrl(String imageUrl) {
		this.image_url = imageUrl;
	}
	public int getDayOver() {
		return dayOver;
	}
	public void setDayOver(int dayOver) {
		this.dayOver = dayOver;
	}
	public String getDiscountInfo() {
		return discountInfo;
	}
	public void setDiscountInfo(String discountInfo) {
		this.discountInfo = discountInfo;
	}
	public String getGoods_title() {
    	return goods_title;
    }
	public void setGoods_title(String goods_title) {
    	this.goods_title = goods_title;
    }
	public String getMarket_amount() {
    	return market_amount;
    }
	public void setMarket_amount(String market_amount) {
    	this.market_amount = market_amount;
    }
	public double getLowest_amount() {
    	return lowest_amount;
    }
	public void setLowest_amount(double lowest_amount) {
    	this.lowest_amount = lowest_amount;
    }
	public double getCoin_use() {
    	return coin_use;
    }
	public void setCoin_use(double coin_use) {
    	this.coin_use = coin_use;
    }
	
	@Override
	public String toString() {
	    // Prints fields in declaration order, with show_amount last; labels match field names
	    // except image_url, which is printed as imageUrl.
	    return "ShopList [goods_id=" + goods_id + ", type=" + type + ", desc="
			    + desc + ", amount=" + amount + ", coinCount=" + coinCount
			    + ", avaCount=" + avaCount + ", imageUrl=" + image_url
			    + ", dayOver=" + dayOver + ", discountInfo=" + discountInfo
			    + ", goods_title=" + goods_title + ", market_amount="
			    + market_amount + ", lowest_amount=" + lowest_amount
			    + ", coin_use=" + coin_use + ", show_amount=" + show_amount + "]";
	}
    
}
