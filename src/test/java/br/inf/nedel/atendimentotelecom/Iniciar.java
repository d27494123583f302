package br.inf.nedel.atendimentotelecom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here: `mvn -q test -Dtest=Iniciar`. It opens the
 * launcher activity and follows each screen that the app opens, printing its title and texts and
 * saving a picture of it under target/telas/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Iniciar {

	@Test
	public void inicia() throws Exception {
		Hospedeiro.preparaAparelho();
		File pasta = new File("target/telas");
		pasta.mkdirs();
		int n = 0;
		for (Activity tela = Hospedeiro.abreLauncher(); tela != null; tela = Hospedeiro.proxima(5)) {
			Hospedeiro.iniciaServicos();
			String nome = String.format("%02d_%s", ++n, tela.getClass().getSimpleName());
			System.out.println("== " + nome + ": " + tela.getTitle());
			View raiz = tela.getWindow().getDecorView();
			imprime(raiz);
			Bitmap imagem = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			raiz.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			raiz.layout(0, 0, 480, 800);
			raiz.draw(new Canvas(imagem));
			try (FileOutputStream saida = new FileOutputStream(new File(pasta, nome + ".png"))) {
				imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
			}
		}
	}

	private static void imprime(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("   " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) imprime(((ViewGroup) v).getChildAt(i));
		}
	}
}
