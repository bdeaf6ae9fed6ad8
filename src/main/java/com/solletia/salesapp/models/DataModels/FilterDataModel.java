package com.solletia.salesapp.models.DataModels;

/**
 * Element type of FilterCategoryDataModel's filter list; nothing in the app reads or fills it.
 */
public class FilterDataModel {
}
