/*
 * Holds one filter group: a name; lists of FilterManageForceModel, FilterMangerParamModel and
 * FilterManageValuesModel entries; a type string; an optional text value; and a selection flag.
 * The constructor sets everything except the text value and starts the group unselected. setType
 * stores the type as given, and getType translates it each time it is read.
 */
package com.solletia.salesapp.models.DataModels;

import java.util.List;

public class FilterGroupManagerModel {
    private String name;
    private List<FilterManageForceModel> forc;
    /**
     * The constructor does not set this, so it stays null until setTextValue is called.
     */
    private String textValue;

    private List<FilterMangerParamModel> param;
    private String type;
    private List<FilterManageValuesModel> values;
    private boolean selected;

    public FilterGroupManagerModel(String name, List<FilterManageForceModel> forc,
                                   List<FilterMangerParamModel> param, String type, List<FilterManageValuesModel> values) {
        this.name = name;
        this.forc = forc;
        this.param = param;
        this.type = type;
        this.values = values;
        this.selected = false;

    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FilterManageForceModel> getForc() {
        return forc;
    }

    public void setForc(List<FilterManageForceModel> forc) {
        this.forc = forc;
    }

    public List<FilterMangerParamModel> getParam() {
        return param;
    }

    public void setParam(List<FilterMangerParamModel> param) {
        this.param = param;
    }

    public String getType() {
        // A stored "numeric" is returned as "integer" and any other type is returned unchanged, so
        // "numeric" gives "integer" and "range" gives "range"; a null type throws
        // NullPointerException.
        return this.type.equals("numeric") == true ? "integer" :this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<FilterManageValuesModel> getValues() {
        return values;
    }

    public void setValues(List<FilterManageValuesModel> values) {
        this.values = values;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
