/*
 * Started as an activity by BootUpReceiver, it records in the app preferences that the device came
 * up, setting RodouServico to "N" and HoraLigouDispositivo to the formatted current time. It then
 * starts the service by its action, restricted to this package, finishes itself and ends the
 * process, all inside onCreate.
 */
package br.inf.nedel.atendimentotelecom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

public class IniciaServico extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_atualizando);

        Log.d("SERVIÇO", "sistema inicializou");

		//grava hora da inicializaçao
        SharedPreferences settings =  getSharedPreferences(Rotinas.getPrefsName(),MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("RodouServico", "N");
        editor.putString("HoraLigouDispositivo",Rotinas.formataDataHora(Rotinas.getCurrentDateTime()));
        // commit writes synchronously, so both values are stored before the process is killed a
        // few lines below.
        editor.commit();


        // The service is addressed by its action within this package, so it is found through a
        // matching intent filter.
        Intent it = new Intent("SERVICE_ATENDIMENTO_TELECOM");
        it.setPackage(getPackageName());
        startService(it);
        IniciaServico.encerraAplicacao(this);
        android.os.Process.killProcess(android.os.Process.myPid());

	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
    public void onBackPressed() {
		Rotinas.exibemensagem("Inicializando aplicativo, aguarde...",getApplicationContext());		  
    }

   
    /**
     * contexto must be an Activity, or the cast throws ClassCastException. After finish, the whole
     * process is killed, not just this screen.
     */
    public static void encerraAplicacao(Context contexto){
    	((Activity) contexto).finish();
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    
    public String recuperaparametro(String nomeparametro){
		return "";
    }
	

}
