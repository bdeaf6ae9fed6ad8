package com.solletia.salesapp.models.DataModels;

import java.util.List;

/**
 * Wraps the catalogue category list; the field stays null if the key is missing.
 */
public class DRSCatalogueList {

    public List<RSCatalogueCategory> getCatalogue() {
        return catalogue;
    }

    public void setCatalogue(List<RSCatalogueCategory> catalogue) {
        this.catalogue = catalogue;
    }

    List<RSCatalogueCategory> catalogue;
}
