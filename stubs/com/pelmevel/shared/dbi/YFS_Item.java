/* Stand-in of the host platform's YFS_Item entity type (not the host's code): getters read the columns and relations of YFS_ITEM. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

import java.util.List;

public abstract class YFS_Item extends YFCEntity {

	protected YFS_Item() {
		super("YFS_ITEM", "ITEM_KEY");
	}

	@Override
	public YFCEntityDBHome<?> getDBHome() {
		return YFS_ItemDBHome.getInstance();
	}

	public String getItem_Key() {
		return getString("ITEM_KEY");
	}

	public String getItem_Id() {
		return getString("ITEM_ID");
	}

	public String getStatus() {
		return getString("STATUS");
	}

	public String getGlobal_Item_Id() {
		return getString("GLOBAL_ITEM_ID");
	}

	public String getOrganization_Code() {
		return getString("ORGANIZATION_CODE");
	}

	public String getUom() {
		return getString("UOM");
	}

	public String getDefault_Product_Class() {
		return getString("DEFAULT_PRODUCT_CLASS");
	}

	public String getShort_Description() {
		return getString("SHORT_DESCRIPTION");
	}

	public String getDescription() {
		return getString("DESCRIPTION");
	}

	public String getExtended_Display_Description() {
		return getString("EXTENDED_DISPLAY_DESCRIPTION");
	}

	public YTimestamp getEffective_End_Date() {
		return getTimestamp("EFFECTIVE_END_DATE");
	}

	public YTimestamp getEffective_Start_Date() {
		return getTimestamp("EFFECTIVE_START_DATE");
	}

	public String getIs_Shipping_Allowed() {
		return getString("IS_SHIPPING_ALLOWED");
	}

	public String getIs_Delivery_Allowed() {
		return getString("IS_DELIVERY_ALLOWED");
	}

	public String getIs_Pickup_Allowed() {
		return getString("IS_PICKUP_ALLOWED");
	}

	public String getColor_Code() {
		return getString("COLOR_CODE");
	}

	public String getProduct_Line() {
		return getString("PRODUCT_LINE");
	}

	public String getItem_Type() {
		return getString("ITEM_TYPE");
	}

	public String getSize_Code() {
		return getString("SIZE_CODE");
	}

	public Double getUnit_Cost() {
		return getDouble("UNIT_COST");
	}

	public String getCost_Currency() {
		return getString("COST_CURRENCY");
	}

	public Double getLead_Time() {
		return getDouble("LEAD_TIME");
	}

	public String getUnit_Height_Uom() {
		return getString("UNIT_HEIGHT_UOM");
	}

	public Double getUnit_Height() {
		return getDouble("UNIT_HEIGHT");
	}

	public String getUnit_Length_Uom() {
		return getString("UNIT_LENGTH_UOM");
	}

	public Double getUnit_Length() {
		return getDouble("UNIT_LENGTH");
	}

	public String getUnit_Volume_Uom() {
		return getString("UNIT_VOLUME_UOM");
	}

	public Double getUnit_Volume() {
		return getDouble("UNIT_VOLUME");
	}

	public String getUnit_Weight_Uom() {
		return getString("UNIT_WEIGHT_UOM");
	}

	public Double getUnit_Weight() {
		return getDouble("UNIT_WEIGHT");
	}

	public String getUnit_Width_Uom() {
		return getString("UNIT_WIDTH_UOM");
	}

	public Double getUnit_Width() {
		return getDouble("UNIT_WIDTH");
	}

	public Double getOnhand_Safety_Factor_Qty() {
		return getDouble("ONHAND_SAFETY_FACTOR_QTY");
	}

	public Double getFuture_Safety_Factor_Pct() {
		return getDouble("FUTURE_SAFETY_FACTOR_PCT");
	}

	public Double getOnhand_Safety_Factor_Pct() {
		return getDouble("ONHAND_SAFETY_FACTOR_PCT");
	}

	public List getCategoryList() {
		return getRelatedList("CategoryList");
	}
}
