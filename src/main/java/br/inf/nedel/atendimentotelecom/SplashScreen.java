package br.inf.nedel.atendimentotelecom;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Tela de abertura do aplicativo
 */
public class SplashScreen extends Activity {
	// Variáveis auxiliares
	private Thread mSplashThread;
	/**
	 * Ends the loop. The worker sets it at 100% and a touch sets it from the UI thread.
	 */
	private boolean mblnClicou = false;

	private int progressStatus = 0;

	/**
	 * Built during construction on the main thread, so posted runnables run there and may touch
	 * views.
	 */
	private Handler handler = new Handler();

	// Componentes gráficos

	private ProgressBar progressBar;

	 TextView textView2;

	/**
	 * Método Padrão na criação do formulário
	 */
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.splashscreen);

		textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setText("Aguarde... inicializando sistema.");

        // inicia o progress bar
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        textView2= (TextView) findViewById(R.id.textView2);

		progressBar.setMax(100);

		// cria um thread para simular ação

		mSplashThread = new Thread() {
			// Counts 1 to 100 with 10 ms sleeps, roughly one second plus overhead. When the loop
			// ends, the main menu opens.
			public void run() {

				while (!mblnClicou) { // passa a true quando clicou na tela ou a barra terminou

					// Atualiza a barra de progresso
					progressStatus += 1;
				
					if (progressStatus >= progressBar.getMax()) {
						mblnClicou = true;
					}

					// atualiza a barra de progresso
					handler.post(new Runnable() {
						public void run() {
							progressBar.setProgress(progressStatus);
							textView2.setText("Inicializando sistema... " + progressStatus+ " % ");
						}
					});

					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return; // the screen paused: onResume goes on counting
					}
				}

				// Passing true finishes the splash screen, so Back from the menu does not return
				// here.
				Rotinas.chamatela(MenuPrincipal.class, SplashScreen.this, "", true, null);	
				
			}
		};

		mSplashThread.start();
	}

	/**
	 * Interrompe a thread de inicialização ao pausar a tela
	 */
	public void onPause() {
		super.onPause();
		// The worker ends at its next sleep without opening the menu; join waits for that so that
		// onResume sees it ended.
		mSplashThread.interrupt();
		try {
			mSplashThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A screen that comes back from a pause counts on from where its worker stopped.
	 */
	public void onResume() {
		super.onResume();
		if (!mblnClicou && !mSplashThread.isAlive()) {
			mSplashThread = new Thread(mSplashThread);
			mSplashThread.start();
		}
	}

	public void onBackPressed() {
		// Back is swallowed during start-up and only a toast is shown.
		Rotinas.exibemensagem("Inicializando aplicativo, aguarde...",getApplicationContext());
	}

	public boolean onTouchEvent(MotionEvent evt) {
		// A touch makes the loop exit on its next check, which opens the menu early.
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			synchronized (mSplashThread) {
				mblnClicou = true;
				mSplashThread.notifyAll();
			}
		}
		// Returning true consumes every touch event.
		return true;

	}

}
