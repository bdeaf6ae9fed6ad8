/*
 * A ViewPager subclass adding only a Context constructor and no behaviour of its own.
 */
package com.solletia.salesapp.helper;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class RSProductItemScrollPager extends ViewPager
{
	public RSProductItemScrollPager(Context context) 
	{
		super(context);
	}
}
