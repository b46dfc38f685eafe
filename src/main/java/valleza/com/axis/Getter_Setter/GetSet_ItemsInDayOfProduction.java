package valleza.com.axis.Getter_Setter;

/**
 * Pairs an order id and a customer name with a selection flag that callers can toggle, so the item
 * can be marked as picked or not.
 */
public class GetSet_ItemsInDayOfProduction {
    private String order_Id;
    private String str_custName;
    private boolean isSelected;

    /**
     * Leaves both strings null and the flag false until the setters are called.
     */
    public GetSet_ItemsInDayOfProduction() {
    }

    public GetSet_ItemsInDayOfProduction(String order_Id, String str_custName, boolean isSelected) {
        this.order_Id = order_Id;
        this.str_custName = str_custName;
        this.isSelected = isSelected;
    }


    public String getOrder_Id() {
        return order_Id;
    }

    public void setOrder_Id(String order_Id) {
        this.order_Id = order_Id;
    }

    public String getStr_custName() {
        return str_custName;
    }

    public void setStr_custName(String str_custName) {
        this.str_custName = str_custName;
    }

    /**
     * Boolean getter in the is-prefixed form, paired with setSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
