/*
 * Runs the app's main menu: on start it reads a private preferences file to choose between opening
 * a database-structure screen, opening a device-release screen, or building the menu list, and
 * after any of these it starts the attendance service. Menu choices open dialogs for connection
 * settings, an about box and simple messages, or move to other screens through Rotinas. The
 * preferences file "PreferencesAtendimentoTelecom" is the state shared by onCreate,
 * configuraConexao and MontaMenu. Helpers also bump named counters, read special parameters from
 * the database and compare dotted version names.
 */
package br.inf.nedel.atendimentotelecom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.inf.nedel.atendimentotelecom.dados.Contadores;
import br.inf.nedel.atendimentotelecom.dados.ContadoresDAO;
import br.inf.nedel.atendimentotelecom.dados.Parametros;
import br.inf.nedel.atendimentotelecom.dados.ParametrosDAO;
import br.inf.nedel.atendimentotelecom.dados.Parametrosespeciais;
import br.inf.nedel.atendimentotelecom.dados.ParametrosespeciaisDAO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MenuPrincipal extends Activity {
	
/**
 * Created in MontaMenu and read by the item click listener to turn a clicked position back into
 * its ItemListView; it stays null until MontaMenu has run.
 */
private AdapterListView adapterListView;

/**
 * MontaMenu replaces this list on every call, so entries never pile up across rebuilds.
 */
private ArrayList<ItemListView> itens;
private ListView listView;



@Override
protected void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_menu_principal);
	
	//instanciando a classe de preferences
	SharedPreferences settings = getSharedPreferences("PreferencesAtendimentoTelecom", MODE_PRIVATE);

	//Dados do Pacote
	String versaoexecutavel = "";
	// If the package lookup fails, versaoexecutavel stays empty, which skips the version
	// comparison below, so only a missing stored version can then request an update.
	try {
	    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	    versaoexecutavel = pInfo.versionName;
	} catch (PackageManager.NameNotFoundException e) {
	    e.printStackTrace();
	}
	
	Boolean atualizar = false;
	//Editor 
	SharedPreferences.Editor editor = settings.edit();
	// An empty stored database version means none has been recorded yet: the executable's version
	// is queued in the editor and the database structure screen is requested.
	if( settings.getString("versaobancodedados", "").equals("") ) {
		editor.putString("versaobancodedados", versaoexecutavel );
		atualizar = true;
	}else{
		
		// The comparison runs only when both versions are known; a stored 1.4 against an installed
		// 1.5 makes comparaVersao return 1 and sets atualizar.
		if(  !versaoexecutavel.equals("") && !settings.getString("versaobancodedados", "").equals("") ){
			Log.i("ATUALIZAR","Versão Executavel:" + versaoexecutavel + ". Versao Banco: " + settings.getString("versaobancodedados", ""));
			// Versions are compared part by part as numbers, so "1.10" ranks above "1.2".
			if( comparaVersao( versaoexecutavel, settings.getString("versaobancodedados", "") ) > 0 ){
				Log.i("ATUALIZAR","SIM.... VAI PRECISAR ATUALIZAR Versão Executavel:" + versaoexecutavel + ". Versao Banco: " + settings.getString("versaobancodedados", ""));
				atualizar = true;
			}
		}
	}
	
	// An update takes priority, so the release check and the menu are skipped entirely on that
	// path.
	if( atualizar ){
		Rotinas.chamatela( EstruturaBanco.class,this, "Executando a atualização da base de dados...", true, null );
	}else{		
		//Prossegue normalmente
		Boolean sistemaliberado = true;
		// The system counts as released only when LIBERADO is exactly "S" and IDAPARELHO equals
		// this device's Android ID; either mismatch sends the user to LiberacaoSistema.
		if( !settings.getString("LIBERADO", "").equals("S") )
			sistemaliberado = false;
		if( !settings.getString("IDAPARELHO", "").equals(Rotinas.getIDAndroid(getApplicationContext())) )
			sistemaliberado = false;
			
		if(  sistemaliberado ) {
			MontaMenu();
			
			// An empty primary address seeds defaults: port 8726 for both servers, an empty
			// secondary address and encryption off, committed together with any edits already
			// queued.
			if( settings.getString("conexao_Endereco", "").equals("") ) {
				editor.putString("conexao_Endereco", "servidor.example");
				editor.putString("conexao_Porta", "8726");
				editor.putString("conexao_Endereco2", "");
				editor.putString("conexao_Porta2", "8726");
				editor.putString("UsaCriptografia", "N");
				editor.commit();
				
			}
		}else{
			Rotinas.chamatela( LiberacaoSistema.class,this, "", true, null );
		}
	}	
	
	//Serviço de Prestação de Serviços de Atendimento
	// INICIAR SERVIÇO
	Intent it = new Intent("SERVICE_ATENDIMENTO_TELECOM");
	// Tying the intent to this package makes the action resolve only within the app; the service
	// is started after every branch above, whether the menu was built or another screen was
	// opened.
	it.setPackage(getPackageName());
	startService(it);
	    
}
/**
 * Only logs the return from background; the menu is not rebuilt here.
 */
@Override
protected void onRestart() {
    super.onRestart();
    Log.i("APP", "BACK FROM BACKGROUND");
}

/**
 * Shows the about layout in a dialog that only its OK button closes, since cancelling is disabled.
 */
public void sobre()
{
    LayoutInflater factory = LayoutInflater.from(this);
    final View textEntryView = factory.inflate(R.layout.sobre, null);
    AlertDialog.Builder alert = new AlertDialog.Builder(this);
    alert
        .setIcon(R.drawable.ic_launcher)
        .setTitle("Sobre o Sistema")
        .setCancelable(false)
        .setView(textEntryView)
        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
    alert.show();
}


/*
 * Diante do clique do botão voltar, deve-se finalizar o aplicativo inteiro e não apenas a atividade,
 * considerando que exista uma outra atividade abaixo.
 * */  
@Override  
public void onBackPressed() {  
	Rotinas.encerraAplicacao(this);
}


/**
 * Edits the two server address and port pairs and the log flag in a dialog prefilled from
 * preferences.
 */
public void configuraConexao(){

	    LayoutInflater factory = LayoutInflater.from(this);
	    final View textEntryView = factory.inflate(R.layout.dialog_config, null);
	    
	    final EditText configuracaoEndereco  = (EditText) textEntryView.findViewById(R.id.configuracaoEndereco);
	    final EditText configuracaoPorta  = (EditText) textEntryView.findViewById(R.id.configuracaoPorta);
	    
	    final EditText configuracaoEndereco2  = (EditText) textEntryView.findViewById(R.id.configuracaoEndereco2);
	    final EditText configuracaoPorta2  = (EditText) textEntryView.findViewById(R.id.configuracaoPorta2);

	    final CheckBox checkUsaCriptografia = (CheckBox) textEntryView.findViewById(R.id.checkUsaCriptografia);
	    final CheckBox checkGravaLog = (CheckBox) textEntryView.findViewById(R.id.checkGravaLog);
	    
	    SharedPreferences settings = getSharedPreferences("PreferencesAtendimentoTelecom",MODE_PRIVATE);
		
	    configuracaoEndereco.setText(settings.getString("conexao_Endereco", ""), TextView.BufferType.EDITABLE );
	    // An empty stored port is shown as 8726, the same default onCreate writes; a stored port
	    // is shown as is.
	    if( settings.getString("conexao_Porta", "").equals("") ) 
	    	configuracaoPorta.setText("8726", TextView.BufferType.EDITABLE );
	    else
	    	configuracaoPorta.setText(settings.getString("conexao_Porta", ""), TextView.BufferType.EDITABLE );
	       
	    
	    configuracaoEndereco2.setText(settings.getString("conexao_Endereco2", ""), TextView.BufferType.EDITABLE );
	    if( settings.getString("conexao_Porta2", "").equals("") ) 
	    	configuracaoPorta2.setText("8726", TextView.BufferType.EDITABLE );
	    else
	    	configuracaoPorta2.setText(settings.getString("conexao_Porta2", ""), TextView.BufferType.EDITABLE );
	    
	    
	    // The encryption checkbox is hidden but still loaded from UsaCriptografia, so saving
	    // writes back "S" when it was "S" and "N" otherwise.
	    checkUsaCriptografia.setVisibility(View.GONE);
	    checkUsaCriptografia.setChecked(false);
	    if( settings.getString("UsaCriptografia", "").equals("S") )
	    	checkUsaCriptografia.setChecked(true);

	    checkGravaLog.setVisibility(View.VISIBLE);
	    checkGravaLog.setChecked(false);
	    if( settings.getString("GravaLog", "").equals("S") )
	    	checkGravaLog.setChecked(true);

	    		
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    alert
	        .setIcon(R.drawable.ic_launcher)
	        .setTitle("Configuração da Conexão")
	        .setView(textEntryView)
	        .setCancelable(false)
	        .setPositiveButton("Salvar", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	
	            	//instanciando a classe de preferences
	            		SharedPreferences settings = getSharedPreferences("PreferencesAtendimentoTelecom", MODE_PRIVATE);
	            		SharedPreferences.Editor editor = settings.edit();
	            		
	            		// Addresses are trimmed before saving, while ports are stored exactly as
	            		// typed.
	            		editor.putString("conexao_Endereco", configuracaoEndereco.getText().toString().trim() );
	            		editor.putString("conexao_Porta", configuracaoPorta.getText().toString() );
	            		
	            		editor.putString("conexao_Endereco2", configuracaoEndereco2.getText().toString().trim() );
	            		editor.putString("conexao_Porta2", configuracaoPorta2.getText().toString() );

	            		if( checkUsaCriptografia.isChecked() )
	            			editor.putString("UsaCriptografia", "S" );
	            		else
	            			editor.putString("UsaCriptografia", "N" );

	            		if( checkGravaLog.isChecked() )
	            			editor.putString("GravaLog", "S" );
	            		else
	            			editor.putString("GravaLog", "N" );
	            		
	            		
	            		editor.commit();

	            		// Saving with an empty primary address reopens this dialog, so the only
	            		// way out without an address is Cancelar.
	            		if( settings.getString("conexao_Endereco", "").equals("") ) {
	            			configuraConexao();
	            		}
	            		
	            }
	        })
	        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	    			SharedPreferences settings = getSharedPreferences("PreferencesAtendimentoTelecom",MODE_PRIVATE);
	        		
	        		// Cancelling while no primary address is stored finishes the activity and
	        		// kills the process; with an address stored, cancel just closes the dialog.
	        		if( settings.getString("conexao_Endereco", "").equals("") ) {
	             	   finish();
	        	        android.os.Process.killProcess(android.os.Process.myPid());
	        		}	        		
	            	
	            }
	        });
	 
	    alert.show();
}


private boolean temConexao(){
	boolean lblnRet = false;
	try {
	             ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	             // All three checks must pass: an active network must exist, report itself
	             // available and be connected; any exception is logged and leaves the result
	             // false.
	             if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
	                return true;
	             } else {
	               	lblnRet =  false;
	             }
	         } catch(Exception e){
	    		Log.d("Socket teste" , e.getMessage());
	       }

	return lblnRet;
}
/**
 * Shows a text in the simple dialog layout; cancelling is disabled, so only the Confirma button
 * closes it, and that button does nothing else.
 */
public void  mensagemConfirmacao( String titulo , String textomensagem , int icone ){

    LayoutInflater factory = LayoutInflater.from(this);
    final View textEntryView = factory.inflate(R.layout.dialog_simples, null);
    final TextView mensagem  = (TextView) textEntryView.findViewById(R.id.mensagem);
    mensagem.setText(textomensagem);
    
    AlertDialog.Builder alert = new AlertDialog.Builder(this);
    alert
        .setIcon(icone)
        .setCancelable(false)
        .setTitle(titulo)
        .setView(textEntryView)
        .setNegativeButton("Confirma", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
 
    alert.show();
}
/**
 * Same dialog as mensagemConfirmacao, except that Confirma opens the system location settings with
 * request code 0.
 */
public void  mensagemConfirmacaoGPS( String titulo , String textomensagem , int icone ){

    LayoutInflater factory = LayoutInflater.from(this);
    final View textEntryView = factory.inflate(R.layout.dialog_simples, null);
    final TextView mensagem  = (TextView) textEntryView.findViewById(R.id.mensagem);
    mensagem.setText(textomensagem);
    
    AlertDialog.Builder alert = new AlertDialog.Builder(this);
    alert
        .setIcon(icone)
        .setCancelable(false)
        .setTitle(titulo)
        .setView(textEntryView)
        .setNegativeButton("Confirma", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS); 
            	startActivityForResult(intent,0); 
            }
        });
 
    alert.show();
}

/**
 * Builds the menu from scratch: the pending-attendances entry appears only when three data checks
 * all pass, while settings, about, exit and information are always listed.
 */
public void MontaMenu(){
    // cria uma instancia de ListView
    listView = (ListView) findViewById(R.id.list);
    
    itens = new ArrayList<ItemListView>();
    
    //Obtendo lista de Parâmetros
    Boolean dadosok = true; 
    List<Parametros> parametrosNaBase = ParametrosDAO.getInstance(getBaseContext()).recuperarTodos("","");
    // An empty parameter table marks the local data as unusable.
    if( parametrosNaBase.size() == 0  ){
    	dadosok = false;
    }
    
    // Dados das Configurações
    SharedPreferences settings = getSharedPreferences("PreferencesAtendimentoTelecom",MODE_PRIVATE);
    // A last update not marked "S" also blocks the entry; each toast shows only while no earlier
    // check has failed, so at most one data warning appears per build.
    if( !settings.getString("atualizacaoOK", "N").equals("S") ){
    	 if( dadosok ) {
    		 Rotinas.exibemensagem( "Ultima atualização dos não ocorreu de forma correta. Execute uma Atualização agora." , getApplicationContext() );
    	 }
    	 dadosok = false;
    } 
    
    
    try {
    	  
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        Date date1 = formatter.parse(Rotinas.getCurrentDate());
        // With no stored update date, the default date in this call is parsed, far in the past.
        Date date2 = formatter.parse(settings.getString("data_atualizacao", "01/01/1899"));

        // More than 4 days between the two dates marks the data as stale and hides the pending
        // entry.
        if(Rotinas.diferencaEmDias( date2, date1 ) > 4 ) {
       	 if( dadosok ) {
    		 Rotinas.exibemensagem( "Última atualização ocorreu a "+ Rotinas.formataValor(Rotinas.diferencaEmDias(date2,date1)) +" dias. Necessário uma atualização." , getApplicationContext() );
    	 }
         dadosok = false;
        }
    } catch (ParseException e) {
        e.printStackTrace();
    }

    
    if( dadosok ) {
        itens.add(new ItemListView("Atendimentos pendentes", R.drawable.protocolos, 5));    
    }
	   
    itens.add(new ItemListView("Configurações", R.drawable.settings, 11));
    itens.add(new ItemListView("Sobre o Sistema", R.drawable.info, 12));
    itens.add(new ItemListView("Sair", R.drawable.sair, 13));

    itens.add(new ItemListView("Informações", R.drawable.process, 14));

	    
    adapterListView = new AdapterListView(this,itens);
    
    listView.setAdapter(adapterListView);
    // A transparent cache color hint keeps the list background while scrolling.
    listView.setCacheColorHint(Color.TRANSPARENT);
    
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	  @Override
		      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		// Each branch below compares the clicked item's label with one of the labels added
	    		// above; only one branch runs for a given label.
	    		ItemListView item = adapterListView.getItem(position);

	    		if(item.getTexto() == "Atendimentos pendentes") {
	    			String ldispositivoliberado = "Não";
	    			SharedPreferences settings = getSharedPreferences("PreferencesAtendimentoTelecom",MODE_PRIVATE);
	    			// Even when listed, pending attendances open only if DispositivoLiberado is
	    			// exactly "Sim"; a missing key reads as "Não" and shows a toast instead.
	    			ldispositivoliberado = settings.getString("DispositivoLiberado", "Não" );
					if( ldispositivoliberado.equals("Sim") ) {
						Rotinas.chamatela(ListaProtocolos.class, MenuPrincipal.this, "", true, null);
					}else{
						Rotinas.exibemensagem("Não Liberado", getApplicationContext());
					}
	    		}
	    		if(item.getTexto() == "Atualizar Dados") {
	    			doAtualizaDados();
	    		}
	    		if(item.getTexto() == "Configurações") {
	    			configuraConexao();
	    		}
	    		if(item.getTexto() == "Sobre o Sistema") {
	    			sobre();
	    		}
	    		if(item.getTexto() == "Sair") {
	    			Rotinas.encerraAplicacao(MenuPrincipal.this);
	    		}
	    		if(item.getTexto() == "Informações") {
	    			Rotinas.chamatela(Informacoes.class, MenuPrincipal.this, "", true, null);
	    		}
		    	
		      }
	      });
    
    
    
}

private void doAtualizaDados(){
	
	//verificar se tem conexão
	if( temConexao() ){
		// Dados das Configurações
		SharedPreferences settings = getSharedPreferences( Rotinas.getPrefsName(), MODE_PRIVATE);
	    // With no automatic update flagged, a missing flag read as "N", it builds a Bundle naming
	    // MenuPrincipal as the previous screen; during an automatic update the user is told to
	    // retry.
	    if( settings.getString("AtualizandoAutomaticamente", "N" ).equals("N") ) {
			//montando os parâmetros para serem enviados como argumentos
			Bundle parametros = new Bundle();
			parametros.putString("TelaAnterior", "MenuPrincipal");
	    }else {
	    	Rotinas.exibemensagem("Existe uma atualização automática ocorrendo.\nTente novamente em breve." , this );
	    }
	}else{
		// Without a network, both a short toast and a dialog that only Confirma closes are shown.
		Rotinas.exibemensagem( "Sem conexão" , this );
		mensagemConfirmacao("Informações sobre conexão.", "Verifique as configurações do dispositivo. As conexões de rede estão indisponíveis." , R.drawable.ic_launcher );
	}
}

/**
 * Returns the stored value of the named counter plus one, or 1 when no counter exists, and saves
 * that value back, so calls on a stored 7 return 8, then 9.
 */
public Integer getContador( String nomecontador ){
	Integer retorno = 1;
	
	ContadoresDAO contadoresDAO;
	contadoresDAO = ContadoresDAO.getInstance(getBaseContext());

	// Single quotes in the name are doubled before it goes into the SQL literal, so a'b becomes
	// 'a''b', and a null name becomes the text null; only the first matching row is used.
	List<Contadores> contadoresNaBase = contadoresDAO.recuperarTodos("WHERE con_nome = '"+String.valueOf(nomecontador).replace("'", "''")+"'","");
	if( contadoresNaBase.size() > 0  ){
		Contadores contador = contadoresNaBase.get(0);
		retorno = (contador.getCon_contador() + 1 );
	}
	
	// Gravando o contador
	Contadores contador = new Contadores( nomecontador ,  retorno);
	contadoresDAO.salvar( contador );
	
	return retorno;
}
public String recuperaparametro( String nomeparametro ){
	String retorno = "";
	ParametrosespeciaisDAO parametrosespeciaisDAO;
	parametrosespeciaisDAO = ParametrosespeciaisDAO.getInstance(getBaseContext());

	// Returns getPar_valor of the first special parameter whose PAR_CAMPO equals the name, quotes
	// doubled as in getContador, or an empty string when none matches.
	List<Parametrosespeciais> peNaBase = parametrosespeciaisDAO.recuperarTodos("PAR_CAMPO = '"+String.valueOf(nomeparametro).replace("'", "''")+"'","");
	if( peNaBase.size() > 0  ){
		Parametrosespeciais  pe = peNaBase.get(0);
		retorno = ( pe.getPar_valor() );
	}	
	return retorno;	
}

/**
 * Compares two version names part by part, each part by the number its digits make: "1.10" is
 * above "1.2", "1.2.1" above "1.2".
 */
static int comparaVersao( String versao1, String versao2 ){
	// The dot is escaped because split takes a regular expression; a version without dots gives a
	// single part.
	String[] partes1 = versao1.split("\\.");
	String[] partes2 = versao2.split("\\.");
	for( int i = 0; i < Math.max(partes1.length, partes2.length); i++ ){
		// Non-digits are stripped and a 0 is prefixed, so a part like 3b reads as 3, an all-letter
		// part as 0, and a missing trailing part counts as 0; a part with more digits than a long
		// holds throws NumberFormatException.
		long parte1 = i < partes1.length ? Long.parseLong("0" + partes1[i].replaceAll("\\D", "")) : 0;
		long parte2 = i < partes2.length ? Long.parseLong("0" + partes2[i].replaceAll("\\D", "")) : 0;
		// The first unequal part decides: comparing 2.3.9 with 2.4 stops at the second part, 3
		// against 4, and returns -1.
		if( parte1 != parte2 )
			return parte1 > parte2 ? 1 : -1;
	}
	// Reached only when all parts match after padding, so 1.0.0 and 1 compare as equal.
	return 0;
}

}
