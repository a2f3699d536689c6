/*
 * Holds the display data for one recommended scenic spot as plain serializable bean state. Every
 * field is a String that callers fill through setters and read back through getters. The class
 * does no parsing, validation or derivation, so any numeric or format handling of prices, points
 * or distance belongs to the code that uses it.
 */
package com.lanvilor.cits.yueyou.yueni.entity;

import java.io.Serializable;

public class RecommendSecenicEntity implements Serializable
{
    /**
     * Fixed version ID for Java serialization; changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long  serialVersionUID = 1L;

    private String  scenic_spot_code; //景区代码
    private String  scenic_name;      //景区名称
    private String  level;            //景区级别
    private String  product_pic;      //产品图片
    /**
     * Both prices are kept as text exactly as set, so a caller must parse them before comparing or
     * summing them.
     */
    private String  market_price;     //市场价
    private String  sales_price;      //销售价
    private String  give_integral;    //赠送积分
    private String  distance;         //距离

    public String getScenic_spot_code()
    {
        return scenic_spot_code;
    }

    public void setScenic_spot_code( String scenic_spot_code )
    {
        this.scenic_spot_code = scenic_spot_code;
    }

    public String getScenic_name()
    {
        return scenic_name;
    }

    public void setScenic_name( String scenic_name )
    {
        this.scenic_name = scenic_name;
    }

    public String getLevel()
    {
        return level;
    }

    public void setLevel( String level )
    {
        this.level = level;
    }

    public String getProduct_pic()
    {
        return product_pic;
    }

    public void setProduct_pic( String product_pic )
    {
        this.product_pic = product_pic;
    }

    public String getMarket_price()
    {
        return market_price;
    }

    public void setMarket_price( String market_price )
    {
        this.market_price = market_price;
    }

    public String getSales_price()
    {
        return sales_price;
    }

    public void setSales_price( String sales_price )
    {
        this.sales_price = sales_price;
    }

    public String getGive_integral()
    {
        return give_integral;
    }

    public void setGive_integral( String give_integral )
    {
        this.give_integral = give_integral;
    }

    public String getDistance()
    {
        return distance;
    }

    public void setDistance( String distance )
    {
        this.distance = distance;
    }

}
