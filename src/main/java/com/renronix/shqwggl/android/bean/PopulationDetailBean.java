/*
 * Adds nothing to PopulationBean and declares no serialVersionUID of its own, so serialization
 * computes one.
 */
package com.renronix.shqwggl.android.bean;

public class PopulationDetailBean extends PopulationBean {
}
