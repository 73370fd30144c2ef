/*
 * Holds a list of CucpeJson entries, each an id with a list of image data strings, and turns them
 * into domain Stripe objects. getStripes makes one Stripe per entry, in list order, taking the
 * data string out of each DataJson image.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.domain.Stripe;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unused")
public class ResponseCucpe extends ApiResponse
{
	/**
	 * Has no initial value, so getStripes throws NullPointerException until setCucpe has been
	 * given a list.
	 */
	private ArrayList<CucpeJson> cucpe;

	public ArrayList<CucpeJson> getCucpe()
	{
		return cucpe;
	}

	public Stripe[] getStripes()
	{
		// The array is sized to the entry count and filled by a running index, so slot i holds the
		// Stripe for entry i. An empty list gives an empty array.
		Stripe[] stripes = new Stripe[this.cucpe.size()];
		int index = 0;
		Iterator<CucpeJson> iterator = this.cucpe.iterator();
		while (iterator.hasNext())
		{
			CucpeJson cucpe = iterator.next();
			// Each entry's image list must be non-null. Its data strings, null ones included, are
			// copied in order.
			ArrayList<String> images = new ArrayList<>();
			Iterator<DataJson> iterator2 = cucpe.getImage().iterator();
			while (iterator2.hasNext())
			{
				DataJson dataJson = iterator2.next();
				images.add(dataJson.getData());
			}
			Stripe stripe = new Stripe(cucpe.getId(), images);
			stripes[index] = stripe;
			index++;
		}
		return stripes;
	}

	public void setCucpe(ArrayList<CucpeJson> cucpe)
	{
		this.cucpe = cucpe;
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing ResponseCucpe, and the same
	 * holds for DataJson.
	 */
	@SuppressWarnings("unused")
	public class CucpeJson
	{
		private long id;

		private ArrayList<DataJson> image;

		public long getId()
		{
			return id;
		}

		public ArrayList<DataJson> getImage()
		{
			return image;
		}

		public void setId(long id)
		{
			this.id = id;
		}

		public void setImage(ArrayList<DataJson> image)
		{
			this.image = image;
		}
	}

	@SuppressWarnings("unused")
	public class DataJson
	{
		private String data;

		public String getData()
		{
			return data;
		}

		public void setData(String data)
		{
			this.data = data;
		}
	}
}
