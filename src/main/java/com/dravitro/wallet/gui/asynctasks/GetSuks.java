/*
 * Looks up a digitized card through the card service on a background thread and reports how many
 * single-use keys it holds to a callback. Callers use the three-argument execute, which stores its
 * arguments in fields before starting the task.
 */
package com.dravitro.wallet.gui.asynctasks;

import android.os.AsyncTask;

import com.mastercard.mcbp.card.McbpCard;
import com.dravitro.hce.service.HceCardServiceInterface;

public class GetSuks extends AsyncTask<Void, Void, Void> {


    private HceCardServiceInterface hceCardService;
    private String digitizedCardId;
    private AsyncResponse asyncResponse;

    public void execute(HceCardServiceInterface hceCardService, String digitizedCardId, AsyncResponse asyncResponse){
        this.hceCardService = hceCardService;
        this.digitizedCardId = digitizedCardId;
        this.asyncResponse = asyncResponse;
        super.execute();
    }

    @Override
    protected Void doInBackground(Void... params) {

        final McbpCard card = hceCardService.getMcbpCard(digitizedCardId);
        if(card != null){
            // The reported value is the size of the key collection, so a card holding three keys
            // reports 3, despite the callback parameter's name.
            int bytes = card.getAllSingleUseKey().size();
            // The callback runs on the background worker thread, not the UI thread, and is skipped
            // entirely when the card lookup returns null.
            if(this.asyncResponse != null)
                this.asyncResponse.processFinish(bytes);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }



    public interface AsyncResponse {
        void processFinish(int bytesUsed);
    }
}
