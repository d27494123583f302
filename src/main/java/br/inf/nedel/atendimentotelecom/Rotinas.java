/*
 * Static helpers that the app's screens call directly: screen navigation, exit confirmation,
 * toasts, system notifications and reading the device's ANDROID_ID. Date helpers come in pairs:
 * getCurrentDateTime and getCurrentDate produce month-first text that formataDataHora and
 * formataData reorder to day-first, and getCurrentDateEliminar produces year-first text that
 * formataDataSQL reorders the same way. The remaining methods format or round numbers and strip
 * quotes, tabs and line breaks from text.
 */
package br.inf.nedel.atendimentotelecom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Rotinas extends Activity {



	public static final String PREFS_NAME = "PreferencesAtendimentoTelecom";

	// Chama a próxima tela
	public static void chamatela(Class<?> classe, Context contexto, String texto, Boolean fechatelaanterior, Bundle parametros) {

		// With CLEAR_TOP, if the target screen is already in the task, the screens above it are
		// finished instead of a second copy being stacked.
		Intent i = new Intent(contexto, classe);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Sem historico de telas
		if (parametros != null) {
			if ( !parametros.isEmpty()) {
				i.putExtras(parametros);
			}
		}

		// texto must not be null; an empty string skips the toast, and any toast is shown before
		// the new screen starts.
		if (!texto.equals("")) {
			exibemensagem(texto, contexto);
		}
		contexto.startActivity(i);
		// When true, contexto must be an Activity or the cast throws; a null Boolean throws on
		// unboxing.
		if (fechatelaanterior) {
			((Activity) contexto).finish();
		}
	}

	// Ao sair da aplicação, pede confirmação e finaliza o processo
	public static void encerraAplicacao(final Context contexto) {
		// Not cancelable, so back or outside taps do not dismiss it; "Não" has no listener and
		// only closes the dialog.
		new AlertDialog.Builder(contexto)
				.setTitle("Finalizar Aplicação")
				.setMessage("Deseja encerrar o Aplicativo?").setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("Sim",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								((Activity) contexto).finish();
								// Killing the process after finish also ends any other screens and
								// threads of the app.
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}).setNegativeButton("Não", null).show();
	}

	// Exibe Mensagem
	public static void exibemensagem(String texto, Context context) {
		int duration = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(context, texto, duration);
		toast.show();
	}

	public static String getPrefsName() {
		// name of file used to save settings
		return PREFS_NAME;
	}

	public static String getCurrentDateTime() {
		// Coleta data e hora do sistema
		DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		return df.format(Calendar.getInstance().getTime());
	}

	public static String getCurrentDate() {
		// Coleta data do sistema
		DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		return df.format(Calendar.getInstance().getTime());
	}

	public static String getCurrentDate(int dias) {
		// Coleta data do sistema somada aos dias informados
		DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		Calendar c = Calendar.getInstance();
		// Calendar carries across month and year ends, and a negative dias moves backwards.
		c.add(Calendar.DATE, dias);
		return df.format(c.getTime());

	}

	/**
	 * Year-first text sorts alphabetically in date order.
	 */
	public static String getCurrentDateEliminar(int dias) {
		// Coleta data do sistema somada aos dias informados
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, dias);
		return df.format(c.getTime());

	}

	public static String getCurrentTime() {
		// Coleta hora do sistema
		DateFormat df = new SimpleDateFormat("HH:mm:ss");
		return df.format(Calendar.getInstance().getTime());
	}

	/**
	 * Expects exactly the 19-character shape from getCurrentDateTime; shorter input throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String formataDataHora(String datahora) {
		// Formata data e hora para formato brasil
		String texto = datahora.substring(3, 5) + "/"
				+ datahora.substring(0, 2) + "/" + datahora.substring(6,19);
		return texto;
	}

	public static String formataData(String data) {
		// Formata data para formato brasil
		String texto = data.substring(3, 5) + "/" + data.substring(0, 2) + "/"
				+ data.substring(6, 10);
		return texto;
	}

	/**
	 * Takes the year-first shape from getCurrentDateEliminar and returns day-first.
	 */
	public static String formataDataSQL(String data) {
		// Formata data do banco para formato brasil
		String texto = data.substring(8, 10) + "/" + data.substring(5, 7)
				+ "/" + data.substring(0, 4);
		return texto;
	}

	// Formata valor financeiro
	public static String formataValor(double x) {
		// Always two decimals; separators follow the default locale, so 1234.5 gives "1.234,50"
		// under pt-BR.
		DecimalFormat formatter = new DecimalFormat("#,##0.00");
		return formatter.format(x);
	}

	public static Double arredondarValor(double x, Integer casas) {
		// new BigDecimal(double) keeps the exact binary value, so 2.675 is stored just below and
		// rounds to 2.67 with two places; a null casas throws on unboxing.
		BigDecimal bd = new BigDecimal(x);
		bd = bd.setScale(casas, RoundingMode.HALF_EVEN);
		return bd.doubleValue();
	}

	public static String limpaTexto(String texto) {
		// Unlike tiraEnter, this also removes double quotes and trims the ends.
		return texto.replace("'", "").replace("\n", "").replace("\t", "")
				.replace("\r", "").replace("\"", "").trim();
	}
	
	public static boolean isDigit(String s)
	{
		// The star also matches an empty string, so "" returns true; signs and decimal points
		// return false.
		return s.matches("[0-9]*");
	}
	
	static boolean isDateValid(String date) 
	{
	   // Non-lenient parsing rejects impossible dates such as 31/02 instead of rolling them over.
	   SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	   df.setLenient(false);
	    try {
	        df.parse(date);
	        return true;
	    } catch (ParseException e) {
	        return false;
	    }
	}
	
	// Descobre quantos dias tem entre duas datas
	public static double diferencaEmDias(Date dataInicial,Date dataFinal)
	{

		// Milliseconds; negative when dataFinal comes before dataInicial.
		long diferenca = dataFinal.getTime() - dataInicial.getTime();

		// Long division truncates to whole days before the cast, and minutes are dropped: 36 hours
		// gives 1 day plus 12/24, so 1.5.
		double diferencaEmDias = (double)( diferenca / 1000 / 60 / 60 / 24 );
        
		long horasRestantes = ( diferenca / 1000 / 60 / 60 ) %24;  
		
		return diferencaEmDias + ((double) horasRestantes / (double) 24 ); 
	}

	@SuppressLint("NewApi")
	public static void exibeNotificacao(Context context, Intent intent, int icon, CharSequence title, CharSequence message, int id)
	{
		// definindo o que ira iniciar ao clicar na notificacao
		PendingIntent pendingIntent = null;
		// With a null intent the notification has no tap action.
		if(intent != null)
		{
			pendingIntent =
					PendingIntent.getActivity(context, 0, intent, 0);
		}
		
		Notification.Builder builder = new Notification.Builder(context)
        .setContentTitle(title)
        .setContentText(message)
        .setSmallIcon(icon);

		// configurando cores (Requer LED)
		builder.setLights(Color.YELLOW, 500, 2000);

		 // configurando padrão de vibração, para que a notificação possa
		 // vibrar pelo aparelho
		long[] pattern = {100, 250, 100, 500, 100, 500};
		// Values alternate pause and vibration in milliseconds, starting with a pause.
		builder.setVibrate(pattern);
		
		// configurando som padrão de notificação
		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		builder.setSound(alarmSound);

		// passando o que deve ser executado
		if(intent != null)
		{
			builder.setContentIntent(pendingIntent);
		}
					
		Notification notification;
		//distribuição da api
		if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
		{ //Jelly Bean
			notification = builder.build();
		}
		else
		{
			notification = builder.getNotification();
		}

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again with the same id replaces this app's earlier notification with that id.
		notificationManager.notify(id, notification);		
		
	}

	/**
	 * Needs at least 15 characters and ignores the rest; the last two pieces join with no
	 * separator, so "123456789012345" becomes "1234.5678-9012-345".
	 */
	public static String formataProtocolo(String protocolo) 
	{
		// Formata protocolo com separadores
		String retorno = protocolo.substring(0, 4) + "." + protocolo.substring(4, 8) + "-" +protocolo.substring(8, 12) + "-" + protocolo.substring(12, 14) + protocolo.substring(14, 15);
		return retorno;
	}
	
	public static String tiraEnter(String texto) 
	{
		return texto.replaceAll("\r","").replaceAll("\t", "").replaceAll("\n", "").replaceAll("'", "");
	}

    public static String getIDAndroid(Context context)
    {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }
	
}
