/*
 * Brings the local SQLite database "Atendimentotecnico" up to the schema this build expects, and
 * shows progress on screen while it works. onCreate runs the no-argument atualizabanco, which for
 * each table first tries a CREATE TABLE and then checks each listed column, adding any column that
 * is missing. Both helpers open and close the database on every call and write to the on-screen
 * log through addlog. When done, the app's versionName is saved under "versaobancodedados" and
 * control passes to MenuPrincipal through Rotinas.chamatela. All of this runs synchronously inside
 * onCreate, in a fixed order.
 */
package br.inf.nedel.atendimentotelecom;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class EstruturaBanco extends Activity {
	
	/**
	 * textView1 shows the overall status, textView2 the current table and textView3 the current
	 * column, while textView4 holds the log that addlog keeps growing.
	 */
	TextView textView1;
	TextView textView2;
	TextView textView3;
	TextView textView4;
	Button button1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_estruturabanco);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView4 = (TextView) findViewById(R.id.textView4);
		// Lets the log view scroll, since addlog keeps appending lines and the text can grow
		// taller than the view.
		textView4.setMovementMethod(new ScrollingMovementMethod());
		button1 = (Button) findViewById(R.id.button1);
		button1.setText("Retornar a tela de acesso ao sistema.");
		// The click goes to the same Rotinas.chamatela target as the end of onCreate, but passes
		// an empty message.
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Rotinas.chamatela(MenuPrincipal.class, EstruturaBanco.this, "",true, null);
			}
		});

		textView1.setText("Aguarde....");
		textView4.setText("LOG:");
		//Atualiza a estrutura do banco de dados
		atualizabanco();
		// Reached once every CREATE and ALTER step has returned. Failures inside those steps are
		// caught and logged, so this text is set even when some statements failed.
		textView1.setText("Concluído com sucesso.");

		//Versão do aplicativo
		String versaoexecutavel = "";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versaoexecutavel = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure versaoexecutavel stays "", and that empty string is still saved below.
			e.printStackTrace();
		}
		SharedPreferences settings = getSharedPreferences("PreferencesAtendimentoTelecom", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("versaobancodedados", versaoexecutavel);
		// commit writes synchronously, so the stored version is in place before the next screen is
		// opened.
		editor.commit();

		addlog("**********************************************");
		addlog("");
		addlog("");
		addlog("Concluído com sucesso.");
		addlog("");
		addlog("");
		addlog("**********************************************");
		button1.setVisibility(View.VISIBLE);

		// Hands over to MenuPrincipal with the text "Base de dados atualizada" as the message
		// argument.
		Rotinas.chamatela(MenuPrincipal.class, this, "Base de dados atualizada",true,null);

	}

    @Override	
    protected void onStop() {        
        super.onStop();

    }
    
    /**
     * Appends one line by rebuilding the whole text as the old text, a newline, then texto. For
     * example, starting from "LOG:", calling addlog("a") gives "LOG:\na". The cost therefore grows
     * with the length of the log.
     */
    public void addlog(String texto){
		textView4.setText(textView4.getText() + "\n" + texto);
	}
    
    /**
     * Not calling super keeps the back key from leaving this screen. It only shows a notice
     * through Rotinas.exibemensagem.
     */
    @Override
    public void onBackPressed() {
  	    Rotinas.exibemensagem("Aguarde a conclusão da atualização da base de dados.",getApplicationContext());		  
    }			

	/**
	 * Makes sure column campo exists in tabela. tipo becomes the declared type in ALTER TABLE.
	 * valorpadrao is written into every existing row, but only when the column was added by this
	 * call.
	 */
	public void atualizabanco(String tabela,String campo, String tipo, String valorpadrao){

		textView2.setText("Tabela: " + tabela);
		textView3.setText("Campo: " + campo);

		SQLiteDatabase db = openOrCreateDatabase("Atendimentotecnico"
			, Context.MODE_PRIVATE, null);
			// Probe query. campoexiste becomes true only when running it raises no exception,
			// which is taken to mean the column is already there.
			String sql = "SELECT "+ campo + " FROM "+ tabela +" LIMIT 1;";
			boolean campoexiste = false;
		    try {
		    	db.execSQL(sql);
		    	campoexiste = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

	    	addlog("Verificando campo ("+ campo + ") da tabela ("+ tabela+")");
		    String sql2 = "";
		    try {
		    	// The ALTER is tried whether or not the probe succeeded. If the column already
		    	// exists, SQLite rejects it and the catch below logs "Campo já existe.". For
		    	// example, with ("Cond_pgto","cp_ativo","String","") on a table just created with
		    	// that column, the ALTER fails and nothing else changes.
		    	sql2 = "ALTER TABLE "+ tabela +" ADD "+ campo +" "+ tipo ;
		    	db.execSQL(sql2);
				addlog("Criando campo");

				// Existing rows get the default only when the probe failed and the ALTER
				// succeeded. With valorpadrao "" the statement becomes: update Cond_pgto set
				// cp_ativo = ''.
				if (campoexiste == false) {
					String sql3 = "update "+ tabela +" set "+ campo +" = '"+ valorpadrao +"'";
					db.execSQL(sql3);
					addlog("Definindo valor padrão.");
				}

			} catch (Exception e) {
				// Any failure in either the ALTER or the UPDATE ends up here and is logged with
				// the same text.
				addlog("Campo já existe.");
				e.printStackTrace();
			}
		// Each call opens and closes its own connection, so the helpers never share an open
		// database handle.
		db.close();
	}

	/**
	 * Runs one DDL statement. A CREATE TABLE on an existing table raises an error, whose message
	 * is logged, and the run continues. This lets the whole schema routine run again on every
	 * update.
	 */
	public void atualizabanco(String createtable){

		SQLiteDatabase db = openOrCreateDatabase("Atendimentotecnico"
				, Context.MODE_PRIVATE, null);
		try {
			db.execSQL(createtable);
		} catch (Exception e) {
			addlog(e.getMessage());
			e.printStackTrace();
		}
		db.close();
	}
			
	/**
	 * For each table, the CREATE TABLE must come before its column checks. On a fresh install the
	 * CREATE builds the full table and each ALTER then reports the column as existing. On an older
	 * database the CREATE fails and the ALTERs add only the columns it lacks. A new column must go
	 * both into the CREATE statement and into its own check call, so that both paths end up with
	 * it.
	 */
	public void atualizabanco() {
		// The type names "int", "String" and "Double" given to the column checks become the
		// declared types in ALTER TABLE. A column added that way therefore carries a different
		// type name than the same column created here as INTEGER, TEXT or double.
		atualizabanco("CREATE TABLE Cond_pgto(cp_sequ INTEGER,  cp_descricao TEXT,  cp_ativo TEXT,  cp_valorminimo double,  sequencialalteracao INTEGER,  PRIMARY KEY( cp_sequ ))");
		atualizabanco("Cond_pgto","cp_sequ","int","");
		atualizabanco("Cond_pgto","cp_descricao","String","");
		atualizabanco("Cond_pgto","cp_ativo","String","");
		atualizabanco("Cond_pgto","cp_valorminimo","Double","");
		atualizabanco("Cond_pgto","sequencialalteracao","int","");
		atualizabanco("CREATE TABLE Contadores(con_nome TEXT,  con_contador INTEGER,  PRIMARY KEY( con_nome ))");
		atualizabanco("Contadores","con_nome","String","");
		atualizabanco("Contadores","con_contador","int","");
		atualizabanco("CREATE TABLE Dispositivos_empresas(dis_id TEXT,  dis_empresa INTEGER,  dis_tecnico INTEGER,  sequencialalteracao INTEGER,  PRIMARY KEY( dis_id , dis_empresa ))");
		atualizabanco("Dispositivos_empresas","dis_id","String","");
		atualizabanco("Dispositivos_empresas","dis_empresa","int","");
		atualizabanco("Dispositivos_empresas","dis_tecnico","int","");
		atualizabanco("Dispositivos_empresas","sequencialalteracao","int","");
		atualizabanco("CREATE TABLE Empresas(emp_id INTEGER,  emp_nome TEXT,  sequencialalteracao INTEGER,  PRIMARY KEY( emp_id ))");
		atualizabanco("Empresas","emp_id","int","");
		atualizabanco("Empresas","emp_nome","String","");
		atualizabanco("Empresas","sequencialalteracao","int","");
		atualizabanco("CREATE TABLE Grupos(gru_codigo INTEGER,  gru_descricao TEXT,  sequencialalteracao INTEGER,  PRIMARY KEY( gru_codigo ))");
		atualizabanco("Grupos","gru_codigo","int","");
		atualizabanco("Grupos","gru_descricao","String","");
		atualizabanco("Grupos","sequencialalteracao","int","");
		atualizabanco("CREATE TABLE Logsistema(log_id INTEGER,  log_descricao TEXT,  log_datahora TEXT,  PRIMARY KEY( log_id ))");
		atualizabanco("Logsistema","log_id","int","");
		atualizabanco("Logsistema","log_descricao","String","");
		atualizabanco("Logsistema","log_datahora","String","");
		atualizabanco("CREATE TABLE Parametros(par_id INTEGER,  par_versaoapk TEXT,  par_idempresa INTEGER,  PRIMARY KEY( par_id ))");
		atualizabanco("Parametros","par_id","int","");
		atualizabanco("Parametros","par_versaoapk","String","");
		atualizabanco("Parametros","par_idempresa","int","");
		atualizabanco("CREATE TABLE Parametrosespeciais(par_campo TEXT,  par_valor TEXT,  sequencialalteracao INTEGER,  PRIMARY KEY( par_campo ))");
		atualizabanco("Parametrosespeciais","par_campo","String","");
		atualizabanco("Parametrosespeciais","par_valor","String","");
		atualizabanco("Parametrosespeciais","sequencialalteracao","int","");
		atualizabanco("CREATE TABLE Produtos(prd_codigo INTEGER,  prd_descricao TEXT,  prd_venda double,  sequencialalteracao INTEGER,  prd_ativo INTEGER,  gru_codigo INTEGER,  PRIMARY KEY( prd_codigo ))");
		atualizabanco("Produtos","prd_codigo","int","");
		atualizabanco("Produtos","prd_descricao","String","");
		atualizabanco("Produtos","prd_venda","Double","");
		atualizabanco("Produtos","sequencialalteracao","int","");
		atualizabanco("Produtos","prd_ativo","int","");
		atualizabanco("Produtos","gru_codigo","int","");
		atualizabanco("CREATE TABLE Protocolo(emp_id INTEGER,  prot_id INTEGER,  eta_id INTEGER,  realizado TEXT,  prot_tecnico INTEGER,  eta_datahora TEXT,  prot_usuarioabertura TEXT,  prot_login TEXT,  prot_codcliente INTEGER,  prot_solicitante TEXT,  prot_resumosolicitacao TEXT,  prot_idextenso TEXT,  prot_datalimite TEXT,  prot_data TEXT,  prot_endereco TEXT,  prot_bairro TEXT,  cid_nome TEXT,  cid_uf TEXT,  prot_planoatual TEXT,  prot_mac TEXT,  prot_senhaautenticacao TEXT,  prot_senhawpa TEXT,  prot_ipfixo TEXT,  eta_descricaocadastro TEXT,  eta_exigedescricao TEXT,  sequencialalteracao INTEGER,  prot_pegou TEXT,  cli_razao TEXT,  tp_descricao TEXT,  prot_telefone TEXT,  prot_celular TEXT,  tel_linha TEXT,  tel_usuario TEXT,  tel_servidor TEXT,  tel_senha TEXT,  prot_tecnicoauxiliar TEXT,  PRIMARY KEY( emp_id , prot_id , eta_id , prot_resumosolicitacao ))");
		atualizabanco("Protocolo","emp_id","int","");
		atualizabanco("Protocolo","prot_id","int","");
		atualizabanco("Protocolo","eta_id","int","");
		atualizabanco("Protocolo","realizado","String","");
		atualizabanco("Protocolo","prot_tecnico","int","");
		atualizabanco("Protocolo","eta_datahora","String","");
		atualizabanco("Protocolo","prot_usuarioabertura","String","");
		atualizabanco("Protocolo","prot_login","String","");
		atualizabanco("Protocolo","prot_codcliente","int","");
		atualizabanco("Protocolo","prot_solicitante","String","");
		atualizabanco("Protocolo","prot_resumosolicitacao","String","");
		atualizabanco("Protocolo","prot_idextenso","String","");
		atualizabanco("Protocolo","prot_datalimite","String","");
		atualizabanco("Protocolo","prot_data","String","");
		atualizabanco("Protocolo","prot_endereco","String","");
		atualizabanco("Protocolo","prot_bairro","String","");
		atualizabanco("Protocolo","cid_nome","String","");
		atualizabanco("Protocolo","cid_uf","String","");
		atualizabanco("Protocolo","prot_planoatual","String","");
		atualizabanco("Protocolo","prot_mac","String","");
		atualizabanco("Protocolo","prot_senhaautenticacao","String","");
		atualizabanco("Protocolo","prot_senhawpa","String","");
		atualizabanco("Protocolo","prot_ipfixo","String","");
		atualizabanco("Protocolo","eta_descricaocadastro","String","");
		atualizabanco("Protocolo","eta_exigedescricao","String","");
		atualizabanco("Protocolo","sequencialalteracao","int","");
		atualizabanco("Protocolo","prot_pegou","String","");
		atualizabanco("Protocolo","cli_razao","String","");
		atualizabanco("Protocolo","tp_descricao","String","");
		atualizabanco("Protocolo","prot_telefone","String","");
		atualizabanco("Protocolo","prot_celular","String","");
		atualizabanco("Protocolo","tel_linha","String","");
		atualizabanco("Protocolo","tel_usuario","String","");
		atualizabanco("Protocolo","tel_servidor","String","");
		atualizabanco("Protocolo","tel_senha","String","");
		atualizabanco("Protocolo","prot_tecnicoauxiliar","String","");
		atualizabanco("CREATE TABLE Protocolo_devolver(dev_id INTEGER,  emp_id INTEGER,  prot_id INTEGER,  eta_id INTEGER,  prot_tecnico INTEGER,  exportado TEXT,  dev_motivo TEXT,  PRIMARY KEY( dev_id ))");
		atualizabanco("Protocolo_devolver","dev_id","int","");
		atualizabanco("Protocolo_devolver","emp_id","int","");
		atualizabanco("Protocolo_devolver","prot_id","int","");
		atualizabanco("Protocolo_devolver","eta_id","int","");
		atualizabanco("Protocolo_devolver","prot_tecnico","int","");
		atualizabanco("Protocolo_devolver","exportado","String","");
		atualizabanco("Protocolo_devolver","dev_motivo","String","");
		atualizabanco("CREATE TABLE Protocolo_etapas(emp_id INTEGER,  prot_id INTEGER,  eta_id INTEGER,  prot_assumiu TEXT,  prot_iniciou TEXT,  prot_concluiu TEXT,  info_transmitiu TEXT,  sequencial INTEGER,  prot_visualizacao TEXT,  prot_oquerealizou TEXT,  prot_tecnico INTEGER,  prot_nroitens INTEGER,  prot_valoritens double,  prot_condpgto TEXT,  PRIMARY KEY( emp_id , prot_id , eta_id ))");
		atualizabanco("Protocolo_etapas","emp_id","int","");
		atualizabanco("Protocolo_etapas","prot_id","int","");
		atualizabanco("Protocolo_etapas","eta_id","int","");
		atualizabanco("Protocolo_etapas","prot_assumiu","String","");
		atualizabanco("Protocolo_etapas","prot_iniciou","String","");
		atualizabanco("Protocolo_etapas","prot_concluiu","String","");
		atualizabanco("Protocolo_etapas","info_transmitiu","String","");
		atualizabanco("Protocolo_etapas","sequencial","int","");
		atualizabanco("Protocolo_etapas","prot_visualizacao","String","");
		atualizabanco("Protocolo_etapas","prot_oquerealizou","String","");
		atualizabanco("Protocolo_etapas","prot_tecnico","int","");
		atualizabanco("Protocolo_etapas","prot_nroitens","int","");
		atualizabanco("Protocolo_etapas","prot_valoritens","Double","");
		atualizabanco("Protocolo_etapas","prot_condpgto","String","");
		atualizabanco("CREATE TABLE Protocolo_historico(his_id INTEGER,  emp_id INTEGER,  prot_id INTEGER,  eta_id INTEGER,  his_descricao TEXT,  his_datahora TEXT,  his_transmitido TEXT,  sequencial INTEGER,  his_latitude double,  his_longitude double,  prot_tecnico INTEGER,  PRIMARY KEY( his_id ))");
		atualizabanco("Protocolo_historico","his_id","int","");
		atualizabanco("Protocolo_historico","emp_id","int","");
		atualizabanco("Protocolo_historico","prot_id","int","");
		atualizabanco("Protocolo_historico","eta_id","int","");
		atualizabanco("Protocolo_historico","his_descricao","String","");
		atualizabanco("Protocolo_historico","his_datahora","String","");
		atualizabanco("Protocolo_historico","his_transmitido","String","");
		atualizabanco("Protocolo_historico","sequencial","int","");
		atualizabanco("Protocolo_historico","his_latitude","Double","");
		atualizabanco("Protocolo_historico","his_longitude","Double","");
		atualizabanco("Protocolo_historico","prot_tecnico","int","");
		// The Protocolo_itens checks run in a different order from this CREATE, with cancelado
		// before ite_unitario. Check order only affects the order in which missing columns get
		// appended to an older table.
		atualizabanco("CREATE TABLE Protocolo_itens(id INTEGER,  seq INTEGER,  prot_id INTEGER,  eta_id INTEGER,  prd_codigo INTEGER,  ite_quantidade double,  ite_unitario double,  datahoraregistro TEXT,  tecnico INTEGER,  nroserie TEXT,  cancelado TEXT,  exportado TEXT,  tipo TEXT,  ite_descricao TEXT,  emp_id INTEGER,  PRIMARY KEY( id ))");
		atualizabanco("Protocolo_itens","id","int","");
		atualizabanco("Protocolo_itens","seq","int","");
		atualizabanco("Protocolo_itens","prot_id","int","");
		atualizabanco("Protocolo_itens","eta_id","int","");
		atualizabanco("Protocolo_itens","prd_codigo","int","");
		atualizabanco("Protocolo_itens","ite_quantidade","Double","");
		atualizabanco("Protocolo_itens","cancelado","String","");
		atualizabanco("Protocolo_itens","ite_unitario","Double","");
		atualizabanco("Protocolo_itens","datahoraregistro","String","");
		atualizabanco("Protocolo_itens","tecnico","int","");
		atualizabanco("Protocolo_itens","nroserie","String","");
		atualizabanco("Protocolo_itens","exportado","String","");
		atualizabanco("Protocolo_itens","tipo","String","");
		atualizabanco("Protocolo_itens","ite_descricao","String","");
		atualizabanco("Protocolo_itens","emp_id","int","");
	}
}
