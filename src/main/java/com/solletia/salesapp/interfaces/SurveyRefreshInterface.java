/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.solletia.salesapp.interfaces;

public interface SurveyRefreshInterface {
}
