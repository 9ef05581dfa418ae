/*
 * Runs PredictionStore.loadPredictions on the asset prediction.txt in the background through
 * AsyncTask; I/O errors are only printed, so the store keeps whatever lines were read before the
 * failure.
 */
package com.example.prediction;

import android.content.Context;
import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.IOException;

public class PredictionLoadTask extends AsyncTask<Void, Void, Void> {
	
	Context context;
	PredictionStore predictor;
	
	public PredictionLoadTask(Context context, PredictionStore predictor) {
		this.context = context;
		this.predictor = predictor;
	}

	protected Void doInBackground(Void... unused) {
		try {
		predictor.loadPredictions("prediction.txt");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return(null);
	}
}
