package com.solletia.salesapp.models.DataModels;

import java.util.ArrayList;
import java.util.List;

/**
 * One filter group in a filter category of the product-list reply:
 * {"name","type","param":[String],"values":[String],"forc":[String]}.
 * The *Function methods build fresh manager models from the raw lists on every call.
 */
public class FiltersGroupDataModel {

    private String name;
    private String type;
    private List<String> param;
    private List<String> values;
    private List<String> forc;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * Throws NullPointerException if the reply lacked param; an empty list gives an empty result.
     */
    public List<FilterMangerParamModel> paramFunction() {
        List<FilterMangerParamModel> list = new ArrayList<>();
        for (String paramName : param) {
            list.add(new FilterMangerParamModel(paramName));
        }
        return list;
    }

    /**
     * Same null rule as paramFunction, applied to values.
     */
    public List<FilterManageValuesModel> valuesFunction() {
        List<FilterManageValuesModel> list = new ArrayList<>();
        for (String value : values) {
            list.add(new FilterManageValuesModel(value));
        }
        return list;
    }

    /**
     * Same for forc. Each call returns new objects, so state set on earlier results is not seen
     * here.
     */
    public List<FilterManageForceModel> forcFunction() {
        List<FilterManageForceModel> list = new ArrayList<>();
        for (String value : forc) {
            list.add(new FilterManageForceModel(value));
        }
        return list;
    }
}
