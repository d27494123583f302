package br.inf.nedel.atendimentotelecom;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opened by the "Atualizar Aplicação" notification of EnviarDados, after it stored the server's
 * version in VersaoServidor: tells the user that the app must be updated to that version.
 */
public class AtualizarAPK extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_atualizando);

		String versaoexecutavel = "";
		try {
			versaoexecutavel = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		SharedPreferences settings = getSharedPreferences(Rotinas.getPrefsName(), MODE_PRIVATE);
		TextView textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setText("Necessário atualizar o aplicativo da versão " + versaoexecutavel
				+ " para a versão " + settings.getString("VersaoServidor", "") + " do servidor.");
	}
}
