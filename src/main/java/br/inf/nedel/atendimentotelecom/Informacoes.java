/*
 * Shows a diagnostic screen and can export the local data as an SQL script. On creation it fills a
 * scrollable text view with the app version, the Android ID, whether a network is connected, the
 * row count of each local table, three timing parameters and status values kept in shared
 * preferences. Buttons refresh that text, clear or list the system log in a dialog, and produce
 * the backup; a hidden button lists the protocols. The backup builds one DELETE plus one INSERT
 * per row for each exported table, writes the script to a fixed file, and offers it by e-mail only
 * if the file exists afterwards. The backup button is visible only when the special parameter
 * PERMITEGERARBACKUP holds "S".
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
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.inf.nedel.atendimentotelecom.dados.Contadores;
import br.inf.nedel.atendimentotelecom.dados.ContadoresDAO;
import br.inf.nedel.atendimentotelecom.dados.Dispositivos_empresas;
import br.inf.nedel.atendimentotelecom.dados.Dispositivos_empresasDAO;
import br.inf.nedel.atendimentotelecom.dados.Empresas;
import br.inf.nedel.atendimentotelecom.dados.EmpresasDAO;
import br.inf.nedel.atendimentotelecom.dados.Grupos;
import br.inf.nedel.atendimentotelecom.dados.GruposDAO;
import br.inf.nedel.atendimentotelecom.dados.Logsistema;
import br.inf.nedel.atendimentotelecom.dados.LogsistemaDAO;
import br.inf.nedel.atendimentotelecom.dados.Parametros;
import br.inf.nedel.atendimentotelecom.dados.ParametrosDAO;
import br.inf.nedel.atendimentotelecom.dados.Parametrosespeciais;
import br.inf.nedel.atendimentotelecom.dados.ParametrosespeciaisDAO;
import br.inf.nedel.atendimentotelecom.dados.Produtos;
import br.inf.nedel.atendimentotelecom.dados.ProdutosDAO;
import br.inf.nedel.atendimentotelecom.dados.Protocolo;
import br.inf.nedel.atendimentotelecom.dados.ProtocoloDAO;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_devolver;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_devolverDAO;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_etapas;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_etapasDAO;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_historico;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_historicoDAO;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_itens;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_itensDAO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Views are looked up once in onCreate and kept in the fields below. Every action re-reads the
 * database or preferences when it runs, so nothing is cached between clicks.
 */
public class Informacoes extends Activity {
/**
 * Receives the whole report built by atualizainformacao; onCreate binds it to the view with id
 * txtCliCPFCNPJ.
 */
TextView textView1;
/**
 * button1 refreshes the report, button2 lists protocols, button3 clears the log and button4 shows
 * it; the wiring is in onCreate.
 */
Button button1;
Button button2;
Button button3;
Button button4;
/**
 * Starts hidden and is shown in onCreate only when the backup parameter allows it.
 */
Button btnBackupBD;
/**
 * Holds the char with numeric value 2. It only becomes the one-character string in separador.
 */
char caracter = 2;
/**
 * Prefixing "" turns the char into a one-character String, so String.replace can look for it
 * inside MENSAGEMENVIADA.
 */
String separador = ""+ caracter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById below, or every lookup returns null and
		// the listener setup fails.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_informacoes);
		textView1 = (TextView) findViewById(R.id.txtCliCPFCNPJ );
		// Without a movement method a TextView does not scroll, and the long report would be cut
		// off at the view's height.
		textView1.setMovementMethod(new ScrollingMovementMethod());
		// Keeps the existing activity title and wraps it in brackets before the screen name.
		setTitle("[" + getTitle() + "]-Informações");
		
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		button4 = (Button) findViewById(R.id.button4);
		btnBackupBD = (Button) findViewById(R.id.btnBackupBD);
		// Hidden first, so any parameter value other than exactly "S" keeps it hidden. A missing
		// parameter gives "" from recuperaparametro, and a lowercase "s" also fails the
		// case-sensitive equals.
		btnBackupBD.setVisibility(View.GONE);
		if (recuperaparametro("PERMITEGERARBACKUP").equals("S"))
		{
			btnBackupBD.setVisibility(View.VISIBLE);
		}
		
		// button2 is hidden right after lookup; its listener is still attached below.
		button2.setVisibility(View.GONE);
		button1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				atualizainformacao();
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				listaProtocolos();
			}
		});
		
		button3.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				limparLog();
			}
		});
		button4.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				exibirLog();
			}
		});
		btnBackupBD.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				salvaBD();
			}
		});
		
		
		
		// Fills the report once on creation, so the screen is never blank before the user presses
		// button1.
		atualizainformacao();
		
	}
	
	/**
	 * Builds the full report in one local string and sets it on textView1 at the end. Each call
	 * queries every listed table again and reads preferences fresh. Calling it again replaces the
	 * text rather than appending to it.
	 */
	public void atualizainformacao()
	{
		// The same preferences file name has to be used wherever these status keys are written, or
		// every key below shows empty.
		SharedPreferences settings = getSharedPreferences("PreferencesAtendimentoTelecom", MODE_PRIVATE);
		String mensagemtexto ="";
		 PackageInfo pInfo;
		try {
			// If the package lookup fails, the version line is left out and the report starts with
			// the Android ID line.
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			mensagemtexto += "Versão do Aplicativo:"+ pInfo.versionName+".";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		mensagemtexto +="\nAndroid ID: " +Rotinas.getIDAndroid(getApplicationContext());
		// temConexao returns false on any exception, so this line never stops the report.
		mensagemtexto +="\nPossui formas de se conectar a internet: " + temConexao() ;
				
		
		
		
		
		// Running sums across the blocks below. Example: 3 Contadores rows plus 5 Grupos rows give
		// numerototalregistro 8 and numerotabelas 2 after those two blocks.
		int numerototalregistro=0;
		int numerotabelas=0;


		// Each block asks a DAO for all rows with an empty filter and order, appends "Name:count"
		// and adds the count to the totals. Twelve blocks run, so numerotabelas ends at 12.
		if ("1".equals("1"))
		{
				// Only the size of the list is used, yet the whole table is loaded into memory to
				// get it.
				List<Contadores> retorno = ContadoresDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n" + "Contadores" + ":" + retorno.size();
				numerototalregistro += retorno.size();
				numerotabelas += 1;
		}
		
		if ("1".equals("1"))
		{
				List<Dispositivos_empresas> retorno = Dispositivos_empresasDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n" + "Dispositivos_empresas" + ":" + retorno.size();
				numerototalregistro += retorno.size();
				numerotabelas += 1;
		}
		
		if ("1".equals("1"))
		{
				List<Grupos> retorno = GruposDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n" + "Grupos" + ":" + retorno.size();
				numerototalregistro += retorno.size();
				numerotabelas += 1;
		}
		
		if ("1".equals("1"))
		{
				List<Empresas> retorno = EmpresasDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n" + "Empresas" + ":" + retorno.size();
				numerototalregistro += retorno.size();
				numerotabelas += 1;
		}
		
		if ("1".equals("1"))
		{
				List<Parametros> retorno = ParametrosDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n" + "Parametros" + ":" + retorno.size();
				numerototalregistro += retorno.size();
				numerotabelas += 1;
		}
		
		if ("1".equals("1"))
		{
				List<Parametrosespeciais> retorno = ParametrosespeciaisDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n" + "Parametrosespeciais" + ":" + retorno.size();
				numerototalregistro += retorno.size();
				numerotabelas += 1;
		}
		
		if ("1".equals("1"))
		{
				List<Produtos> retorno = ProdutosDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n" + "Produtos" + ":" + retorno.size();
				numerototalregistro += retorno.size();
				numerotabelas += 1;
		}
		
		if ("1".equals("1"))
		{
				List<Protocolo_devolver> retorno = Protocolo_devolverDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n" + "Protocolo_devolver" + ":" + retorno.size();
				numerototalregistro += retorno.size();
				numerotabelas += 1;
		}
		
		if ("1".equals("1"))
		{
				List<Protocolo_etapas> retorno = Protocolo_etapasDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n" + "Protocolo_etapas" + ":" + retorno.size();
				numerototalregistro += retorno.size();
				numerotabelas += 1;
		}
		
		if ("1".equals("1"))
		{
				List<Protocolo_historico> retorno = Protocolo_historicoDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n" + "Protocolo_historico" + ":" + retorno.size();
				numerototalregistro += retorno.size();
				numerotabelas += 1;
		}
		
		if ("1".equals("1"))
		{
				List<Protocolo_itens> retorno = Protocolo_itensDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n" + "Protocolo_itens" + ":" + retorno.size();
				numerototalregistro += retorno.size();
				numerotabelas += 1;
		}
		
		if ("1".equals("1"))
		{
				List<Protocolo> retorno = ProtocoloDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n" + "Protocolo" + ":" + retorno.size();
				numerototalregistro += retorno.size();
				numerotabelas += 1;
		}
		
		
		// Reports the sums built by the twelve blocks above.
		mensagemtexto +="\nNúmero total de tabelas:" + numerotabelas + "\nTotal de registros:" + numerototalregistro + ".";
		// Each unit is appended as plain text. A missing parameter prints as "" followed by the
		// unit, for example "Intervalo das Atualizações:  Segundos".
		mensagemtexto +="\nIntervalo das Atualizações: " + recuperaparametro("INTERVALOATUALIZACAO")+ " Segundos";
		mensagemtexto +="\nTempo espera pelos dados: " + recuperaparametro("TEMPOESPERA") + " ms";
		mensagemtexto +="\nTempo espera depois receber dados: " + recuperaparametro("TEMPOESPERADEPOISTUDO")+ " ms";
		mensagemtexto +="\n\n\n";
		
		
		// getString with default "" shows an empty value for any key that was never written.
		mensagemtexto +="\nDispositivo Liberado: " + settings.getString("DispositivoLiberado", "");
		mensagemtexto +="\nÚltima Data Hora rodou serviço: " + settings.getString("HoraRodouServico", "");
		mensagemtexto +="\nÚltima Conexão com o Servidor: " + settings.getString("HoraConexaoInternet", "");
		mensagemtexto +="\nÚltima Sincronização concluida com sucesso: " + settings.getString("UltimaSincronizacaoConcluida", "");
		mensagemtexto +="\n\n";
		mensagemtexto +="\nÚltimo erro de conexão: " + settings.getString("DataErroConexao", "");
		mensagemtexto +="\nMensagem do Último Erro: " + settings.getString("ErroConexao", "");
		mensagemtexto +="\nServiço Paralisado: " + settings.getString("ServicoParalisado", "");
		mensagemtexto +="\nServiço Destruído: " + settings.getString("ServicoDestruido", "");
		
		// Swaps each occurrence of separador for "|", so the stored message shows a visible mark
		// where that char was.
		mensagemtexto +="\nMensagem Enviada:" + settings.getString("MENSAGEMENVIADA", "").replace(separador,"|");
		mensagemtexto +="\nEtapa Envio:" +settings.getString("ETAPAENVIO", "");
		mensagemtexto +="\nErro Conexão: " + settings.getString("ERROSOCKET", "");
		
		// A single setText for the whole report keeps the view from redrawing partial text while
		// the report is being built.
		textView1.setText(mensagemtexto);
		
		
	}
	
	
	/**
	 * Writes a restorable script in a fixed table order. Each table gets a "--Name:count" line, a
	 * DELETE of all its rows, then one INSERT per row with every value in single quotes. Text
	 * values pass through textoSql so embedded quotes stay inside their literals. Numeric getters
	 * are concatenated directly. The whole script is held in one String before it is written to
	 * disk.
	 */
	public void salvaBD()
	{
	
		String mensagemtexto ="";
		//contadores
		if ("1".equals("1"))
		{
				// Example output for one row: INSERT INTO Contadores(con_nome,con_contador)
				// VALUES('LOG_SISTEMA','7');
				List<Contadores> retorno = ContadoresDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n\n--" + "Contadores" + ":" + retorno.size();
				// The DELETE comes before the INSERTs, so running the script replaces the table
				// contents instead of adding duplicate rows.
				mensagemtexto +="\nDELETE FROM " + "Contadores" + ";";
				// The boxed Integer counter is unboxed for each comparison and get call. The bound
				// is re-read from retorno.size() on every pass.
				for (Integer i=0; retorno.size()>i; i++)
				{
					Contadores itemretorno = retorno.get(i);
					String textotemp = "INSERT INTO " + "Contadores" + "(";
					// The column list and the VALUES list are built separately, so adding a column
					// means adding it at the same position in both, or values land in the wrong
					// columns.
					textotemp +="con_nome,";
					textotemp +="con_contador";
					textotemp += ") VALUES(";

					textotemp += "'" + textoSql(itemretorno.getCon_nome()) + "',";
					textotemp += "'" + itemretorno.getCon_contador() + "'";
					textotemp += ");";
					mensagemtexto +="\n" +  textotemp;
				}
				
		}
		
		
		
		//Dispositivos_empresas
		if ("1".equals("1"))
		{
				List<Dispositivos_empresas> retorno = Dispositivos_empresasDAO.getInstance(getBaseContext()).recuperarTodos("","");
				// The "--" prefix makes the table header an SQL comment, so the row count does not
				// break the script when it runs.
				mensagemtexto +="\n\n--" + "Dispositivos_empresas" + ":" + retorno.size();
				mensagemtexto +="\nDELETE FROM " + "Dispositivos_empresas" + ";";
				for (Integer i=0; retorno.size()>i; i++)
				{
					Dispositivos_empresas itemretorno = retorno.get(i);
					String textotemp = "INSERT INTO " + "Dispositivos_empresas" + "(";
					textotemp +="dis_id,";
					textotemp +="dis_empresa,";
					textotemp +="dis_tecnico,";
					textotemp +="sequencialalteracao";
					textotemp += ") VALUES(";

				
					// dis_id goes through textoSql, so it is treated as text. The other three
					// values are concatenated directly.
					textotemp += "'" + textoSql(itemretorno.getDis_id()) + "',";
					textotemp += "'" + itemretorno.getDis_empresa() + "',";
					textotemp += "'" + itemretorno.getDis_tecnico() + "',";
					textotemp += "'" + itemretorno.getSequencialalteracao() + "'";
					textotemp += ");";
					mensagemtexto +="\n" +  textotemp;
				}
				
		}
		
		
		
		
		//Empresas
		if ("1".equals("1"))
		{
				List<Empresas> retorno = EmpresasDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n\n--" + "Empresas" + ":" + retorno.size();
				mensagemtexto +="\nDELETE FROM " + "Empresas" + ";";
				for (Integer i=0; retorno.size()>i; i++)
				{
					Empresas itemretorno = retorno.get(i);
					String textotemp = "INSERT INTO " + "Empresas" + "(";
					textotemp +="emp_id,";
					textotemp +="emp_nome,";
					textotemp +="sequencialalteracao";
					textotemp += ") VALUES(";

				
					// emp_id and sequencialalteracao are quoted but not escaped; only the name can
					// hold a quote that needs doubling.
					textotemp += "'" + itemretorno.getEmp_id() + "',";
					textotemp += "'" + textoSql(itemretorno.getEmp_nome()) + "',";
					textotemp += "'" + itemretorno.getSequencialalteracao() + "'";
					textotemp += ");";
					mensagemtexto +="\n" +  textotemp;
				}
				
		}
		
		
		
		
		
		
		//Grupos
		if ("1".equals("1"))
		{
				List<Grupos> retorno = GruposDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n\n--" + "Grupos" + ":" + retorno.size();
				mensagemtexto +="\nDELETE FROM " + "Grupos" + ";";
				for (Integer i=0; retorno.size()>i; i++)
				{
					Grupos itemretorno = retorno.get(i);
					String textotemp = "INSERT INTO " + "Grupos" + "(";
					textotemp +="gru_codigo,";
					textotemp +="gru_descricao,";
					textotemp +="sequencialalteracao";
					textotemp += ") VALUES(";

				
					// Same pattern as Empresas: only the description is escaped.
					textotemp += "'" + itemretorno.getGru_codigo() + "',";
					textotemp += "'" + textoSql(itemretorno.getGru_descricao()) + "',";
					textotemp += "'" + itemretorno.getSequencialalteracao() + "'";
					textotemp += ");";
					mensagemtexto +="\n" +  textotemp;
				}
				
		}
		
		
		
		
		
		//Logsistema
		if ("2".equals("1"))
		{
				List<Logsistema> retorno = LogsistemaDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n\n--" + "Logsistema" + ":" + retorno.size();
				mensagemtexto +="\nDELETE FROM " + "Logsistema" + ";";
				for (Integer i=0; retorno.size()>i; i++)
				{
					Logsistema itemretorno = retorno.get(i);
					String textotemp = "INSERT INTO " + "Logsistema" + "(";
					textotemp +="log_id,";
					textotemp +="log_descricao,";
					textotemp +="log_datahora";
					textotemp += ") VALUES(";

				
					textotemp += "'" + itemretorno.getLog_id() + "',";
					textotemp += "'" + itemretorno.getLog_descricao() + "',";
					textotemp += "'" + itemretorno.getLog_datahora() + "'";
					textotemp += ");";
					mensagemtexto +="\n" +  textotemp;
				}
				
		}
		
		
		
		
		
		//Parametros
		if ("1".equals("1"))
		{
				List<Parametros> retorno = ParametrosDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n\n--" + "Parametros" + ":" + retorno.size();
				mensagemtexto +="\nDELETE FROM " + "Parametros" + ";";
				for (Integer i=0; retorno.size()>i; i++)
				{
					Parametros itemretorno = retorno.get(i);
					String textotemp = "INSERT INTO " + "Parametros" + "(";
					textotemp +="par_id,";
					textotemp +="par_versaoapk,";
					textotemp +="par_idempresa";
					textotemp += ") VALUES(";

				
					// Only par_versaoapk is escaped; the two ids are written as their string form
					// in quotes.
					textotemp += "'" + itemretorno.getPar_id() + "',";
					textotemp += "'" + textoSql(itemretorno.getPar_versaoapk()) + "',";
					textotemp += "'" + itemretorno.getPar_idempresa() + "'";
					textotemp += ");";
					mensagemtexto +="\n" +  textotemp;
				}
				
		}
		
		
		
		
		
		//Parametrosespeciais
		if ("1".equals("1"))
		{
				List<Parametrosespeciais> retorno = ParametrosespeciaisDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n\n--" + "Parametrosespeciais" + ":" + retorno.size();
				mensagemtexto +="\nDELETE FROM " + "Parametrosespeciais" + ";";
				for (Integer i=0; retorno.size()>i; i++)
				{
					Parametrosespeciais itemretorno = retorno.get(i);
					String textotemp = "INSERT INTO " + "Parametrosespeciais" + "(";
					textotemp +="par_campo,";
					textotemp +="par_valor,";
					textotemp +="sequencialalteracao";
					textotemp += ") VALUES(";

				
					// Both key and value are free text, so both are escaped. A value such as it's
					// becomes 'it''s'.
					textotemp += "'" + textoSql(itemretorno.getPar_campo()) + "',";
					textotemp += "'" + textoSql(itemretorno.getPar_valor()) + "',";
					textotemp += "'" + itemretorno.getSequencialalteracao() + "'";
					textotemp += ");";
					mensagemtexto +="\n" +  textotemp;
				}
				
		}
		
		
		
		
		
		//Produtos
		if ("1".equals("1"))
		{
				List<Produtos> retorno = ProdutosDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n\n--" + "Produtos" + ":" + retorno.size();
				mensagemtexto +="\nDELETE FROM " + "Produtos" + ";";
				for (Integer i=0; retorno.size()>i; i++)
				{
					Produtos itemretorno = retorno.get(i);
					String textotemp = "INSERT INTO " + "Produtos" + "(";
					textotemp +="prd_codigo,";
					textotemp +="prd_descricao,";
					textotemp +="prd_venda,";
					textotemp +="sequencialalteracao,";
					textotemp +="prd_ativo,";
					textotemp +="gru_codigo";
					textotemp += ") VALUES(";

				
					// Six columns here, and the six values below must keep the same order: code,
					// description, price, change sequence, active flag, group.
					textotemp += "'" + itemretorno.getPrd_codigo() + "',";
					textotemp += "'" + textoSql(itemretorno.getPrd_descricao()) + "',";
					textotemp += "'" + itemretorno.getPrd_venda() + "',";
					textotemp += "'" + itemretorno.getSequencialalteracao() + "',";
					textotemp += "'" + itemretorno.getPrd_ativo() + "',";
					textotemp += "'" + itemretorno.getGru_codigo() + "'";
					textotemp += ");";
					mensagemtexto +="\n" +  textotemp;
				}
				
		}
		
		
		
		
		
		//Protocolo
		if ("1".equals("1"))
		{
				// Protocolo has 36 columns; the VALUES list below also has 36 entries, counting
				// the three empty password slots.
				List<Protocolo> retorno = ProtocoloDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n\n--" + "Protocolo" + ":" + retorno.size();
				mensagemtexto +="\nDELETE FROM " + "Protocolo" + ";";
				for (Integer i=0; retorno.size()>i; i++)
				{
					Protocolo itemretorno = retorno.get(i);
					String textotemp = "INSERT INTO " + "Protocolo" + "(";
					textotemp +="emp_id,";
					textotemp +="prot_id,";
					textotemp +="eta_id,";
					textotemp +="realizado,";
					textotemp +="prot_tecnico,";
					textotemp +="eta_datahora,";
					textotemp +="prot_usuarioabertura,";
					textotemp +="prot_login,";
					textotemp +="prot_codcliente,";
					textotemp +="prot_solicitante,";
					textotemp +="prot_resumosolicitacao,";
					textotemp +="prot_idextenso,";
					textotemp +="prot_datalimite,";
					textotemp +="prot_data,";
					textotemp +="prot_endereco,";
					textotemp +="prot_bairro,";
					textotemp +="cid_nome,";
					textotemp +="cid_uf,";
					textotemp +="prot_planoatual,";
					textotemp +="prot_mac,";
					textotemp +="prot_senhaautenticacao,";
					textotemp +="prot_senhawpa,";
					textotemp +="prot_ipfixo,";
					textotemp +="eta_descricaocadastro,";
					textotemp +="eta_exigedescricao,";
					textotemp +="sequencialalteracao,";
					textotemp +="prot_pegou,";
					textotemp +="cli_razao,";
					textotemp +="tp_descricao,";
					textotemp +="prot_telefone,";
					textotemp +="prot_celular,";
					textotemp +="tel_linha,";
					textotemp +="tel_usuario,";
					textotemp +="tel_servidor,";
					textotemp +="tel_senha,";
					textotemp +="prot_tecnicoauxiliar";
					textotemp += ") VALUES(";

				
					// The ids and the technician are written without textoSql; every free-text
					// field after them is escaped.
					textotemp += "'" + itemretorno.getEmp_id() + "',";
					textotemp += "'" + itemretorno.getProt_id() + "',";
					textotemp += "'" + itemretorno.getEta_id() + "',";
					textotemp += "'" + textoSql(itemretorno.getRealizado()) + "',";
					textotemp += "'" + itemretorno.getProt_tecnico() + "',";
					textotemp += "'" + textoSql(itemretorno.getEta_datahora()) + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_usuarioabertura()) + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_login()) + "',";
					textotemp += "'" + itemretorno.getProt_codcliente() + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_solicitante()) + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_resumosolicitacao()) + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_idextenso()) + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_datalimite()) + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_data()) + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_endereco()) + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_bairro()) + "',";
					textotemp += "'" + textoSql(itemretorno.getCid_nome()) + "',";
					textotemp += "'" + textoSql(itemretorno.getCid_uf()) + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_planoatual()) + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_mac()) + "',";
					// The passwords stay out of a backup that goes to shared storage and by e-mail
					textotemp += "'',";
					textotemp += "'',";
					// From here the values continue in column order, so the empty slots above must
					// stay to keep later values aligned.
					textotemp += "'" + textoSql(itemretorno.getProt_ipfixo()) + "',";
					textotemp += "'" + textoSql(itemretorno.getEta_descricaocadastro()) + "',";
					textotemp += "'" + textoSql(itemretorno.getEta_exigedescricao()) + "',";
					textotemp += "'" + itemretorno.getSequencialalteracao() + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_pegou()) + "',";
					textotemp += "'" + textoSql(itemretorno.getCli_razao()) + "',";
					textotemp += "'" + textoSql(itemretorno.getTp_descricao()) + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_telefone()) + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_celular()) + "',";
					textotemp += "'" + textoSql(itemretorno.getTel_linha()) + "',";
					textotemp += "'" + textoSql(itemretorno.getTel_usuario()) + "',";
					textotemp += "'" + textoSql(itemretorno.getTel_servidor()) + "',";
					textotemp += "'',"; // nor the line's password
					// The last value has no trailing comma, because ");" closes the list right
					// after it.
					textotemp += "'" + textoSql(itemretorno.getProt_tecnicoauxiliar()) + "'";
					textotemp += ");";
					mensagemtexto +="\n" +  textotemp;
				}
				
		}
		
		
		
		
		
		//Protocolo_devolver
		if ("1".equals("1"))
		{
				// Seven columns per row; dev_motivo is free text and is escaped.
				List<Protocolo_devolver> retorno = Protocolo_devolverDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n\n--" + "Protocolo_devolver" + ":" + retorno.size();
				mensagemtexto +="\nDELETE FROM " + "Protocolo_devolver" + ";";
				for (Integer i=0; retorno.size()>i; i++)
				{
					Protocolo_devolver itemretorno = retorno.get(i);
					String textotemp = "INSERT INTO " + "Protocolo_devolver" + "(";
					textotemp +="dev_id,";
					textotemp +="emp_id,";
					textotemp +="prot_id,";
					textotemp +="eta_id,";
					textotemp +="prot_tecnico,";
					textotemp +="exportado,";
					textotemp +="dev_motivo";
					textotemp += ") VALUES(";

				
					textotemp += "'" + itemretorno.getDev_id() + "',";
					textotemp += "'" + itemretorno.getEmp_id() + "',";
					textotemp += "'" + itemretorno.getProt_id() + "',";
					textotemp += "'" + itemretorno.getEta_id() + "',";
					textotemp += "'" + itemretorno.getProt_tecnico() + "',";
					textotemp += "'" + textoSql(itemretorno.getExportado()) + "',";
					textotemp += "'" + textoSql(itemretorno.getDev_motivo()) + "'";
					textotemp += ");";
					mensagemtexto +="\n" +  textotemp;
				}
				
		}
		
		
		
		//Protocolo_etapas
		if ("1".equals("1"))
		{
				// Fourteen columns; the counts and the item value are numeric getters and are not
				// escaped.
				List<Protocolo_etapas> retorno = Protocolo_etapasDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n\n--" + "Protocolo_etapas" + ":" + retorno.size();
				mensagemtexto +="\nDELETE FROM " + "Protocolo_etapas" + ";";
				for (Integer i=0; retorno.size()>i; i++)
				{
					Protocolo_etapas itemretorno = retorno.get(i);
					String textotemp = "INSERT INTO " + "Protocolo_etapas" + "(";
					textotemp +="emp_id,";
					textotemp +="prot_id,";
					textotemp +="eta_id,";
					textotemp +="prot_assumiu,";
					textotemp +="prot_iniciou,";
					textotemp +="prot_concluiu,";
					textotemp +="info_transmitiu,";
					textotemp +="sequencial,";
					textotemp +="prot_visualizacao,";
					textotemp +="prot_oquerealizou,";
					textotemp +="prot_tecnico,";
					textotemp +="prot_nroitens,";
					textotemp +="prot_valoritens,";
					textotemp +="prot_condpgto";
					textotemp += ") VALUES(";

				
					textotemp += "'" + itemretorno.getEmp_id() + "',";
					textotemp += "'" + itemretorno.getProt_id() + "',";
					textotemp += "'" + itemretorno.getEta_id() + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_assumiu()) + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_iniciou()) + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_concluiu()) + "',";
					textotemp += "'" + textoSql(itemretorno.getInfo_transmitiu()) + "',";
					textotemp += "'" + itemretorno.getSequencial() + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_visualizacao()) + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_oquerealizou()) + "',";
					textotemp += "'" + itemretorno.getProt_tecnico() + "',";
					textotemp += "'" + itemretorno.getProt_nroitens() + "',";
					textotemp += "'" + itemretorno.getProt_valoritens() + "',";
					textotemp += "'" + textoSql(itemretorno.getProt_condpgto()) + "'";
					textotemp += ");";
					mensagemtexto +="\n" +  textotemp;
				}
				
		}
		
		
		
		
		
		//Protocolo_historico
		if ("1".equals("1"))
		{
				// Eleven columns; latitude and longitude are handled differently from the rest
				// below.
				List<Protocolo_historico> retorno = Protocolo_historicoDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n\n--" + "Protocolo_historico" + ":" + retorno.size();
				mensagemtexto +="\nDELETE FROM " + "Protocolo_historico" + ";";
				for (Integer i=0; retorno.size()>i; i++)
				{
					Protocolo_historico itemretorno = retorno.get(i);
					String textotemp = "INSERT INTO " + "Protocolo_historico" + "(";
					textotemp +="his_id,";
					textotemp +="emp_id,";
					textotemp +="prot_id,";
					textotemp +="eta_id,";
					textotemp +="his_descricao,";
					textotemp +="his_datahora,";
					textotemp +="his_transmitido,";
					textotemp +="sequencial,";
					textotemp +="his_latitude,";
					textotemp +="his_longitude,";
					textotemp +="prot_tecnico";
					textotemp += ") VALUES(";

					textotemp += "'" + itemretorno.getHis_id() + "',";
					textotemp += "'" + itemretorno.getEmp_id() + "',";
					textotemp += "'" + itemretorno.getProt_id() + "',";
					textotemp += "'" + itemretorno.getEta_id() + "',";
					textotemp += "'" + textoSql(itemretorno.getHis_descricao()) + "',";
					textotemp += "'" + textoSql(itemretorno.getHis_datahora()) + "',";
					textotemp += "'" + textoSql(itemretorno.getHis_transmitido()) + "',";
					textotemp += "'" + itemretorno.getSequencial() + "',";
					// A null coordinate is written as unquoted NULL. Without this check,
					// concatenating null would produce the text 'null' in the column after a
					// restore.
					textotemp += (itemretorno.getHis_latitude() == null ? "NULL" : "'" + itemretorno.getHis_latitude() + "'") + ",";
					textotemp += (itemretorno.getHis_longitude() == null ? "NULL" : "'" + itemretorno.getHis_longitude() + "'") + ",";
					textotemp += "'" + itemretorno.getProt_tecnico() + "'";
					textotemp += ");";
					mensagemtexto +="\n" +  textotemp;
				}
				
		}
		
		
		
		
		
		//Protocolo_itens
		if ("1".equals("1"))
		{
				// Fifteen columns; emp_id is last here, unlike the other tables where it comes
				// first.
				List<Protocolo_itens> retorno = Protocolo_itensDAO.getInstance(getBaseContext()).recuperarTodos("","");
				mensagemtexto +="\n\n--" + "Protocolo_itens" + ":" + retorno.size();
				mensagemtexto +="\nDELETE FROM " + "Protocolo_itens" + ";";
				for (Integer i=0; retorno.size()>i; i++)
				{
					Protocolo_itens itemretorno = retorno.get(i);
					String textotemp = "INSERT INTO " + "Protocolo_itens" + "(";
					textotemp +="id,";
					textotemp +="seq,";
					textotemp +="prot_id,";
					textotemp +="eta_id,";
					textotemp +="prd_codigo,";
					textotemp +="ite_quantidade,";
					textotemp +="ite_unitario,";
					textotemp +="datahoraregistro,";
					textotemp +="tecnico,";
					textotemp +="nroserie,";
					textotemp +="cancelado,";
					textotemp +="exportado,";
					textotemp +="tipo,";
					textotemp +="ite_descricao,";
					textotemp +="emp_id";
					textotemp += ") VALUES(";

				
					// Numeric ids, quantity and unit price go in unescaped; date, serial number
					// and the flag texts are escaped.
					textotemp += "'" + itemretorno.getId() + "',";
					textotemp += "'" + itemretorno.getSeq() + "',";
					textotemp += "'" + itemretorno.getProt_id() + "',";
					textotemp += "'" + itemretorno.getEta_id() + "',";
					textotemp += "'" + itemretorno.getPrd_codigo() + "',";
					textotemp += "'" + itemretorno.getIte_quantidade() + "',";
					textotemp += "'" + itemretorno.getIte_unitario() + "',";
					textotemp += "'" + textoSql(itemretorno.getDatahoraregistro()) + "',";
					textotemp += "'" + itemretorno.getTecnico() + "',";
					textotemp += "'" + textoSql(itemretorno.getNroserie()) + "',";
					textotemp += "'" + textoSql(itemretorno.getCancelado()) + "',";
					textotemp += "'" + textoSql(itemretorno.getExportado()) + "',";
					textotemp += "'" + textoSql(itemretorno.getTipo()) + "',";
					textotemp += "'" + textoSql(itemretorno.getIte_descricao()) + "',";
					textotemp += "'" + itemretorno.getEmp_id() + "'";
					textotemp += ");";
					mensagemtexto +="\n" +  textotemp;
				}
				
		}		
		
		
		// The name and folder are fixed, so each backup replaces the previous file.
		String nomearquivo = "BackupDados.ate";
		String endereco = "/mnt/sdcard/log/";
		// gravaArquivo deletes any old file first and removes a partly written one on failure, so
		// the check below only passes after a complete write.
		gravaArquivo(endereco, nomearquivo, mensagemtexto);

		// Checking the file here keeps the e-mail chooser from opening when the write failed.
		File file = new File(endereco + nomearquivo);
	    if (file.exists()){
	    	 enviaEmail(endereco,nomearquivo);
	    }
				
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	
	/**
	 * Back always opens MenuPrincipal through Rotinas.chamatela instead of returning to whatever
	 * screen came before this one.
	 */
	@Override
	public void onBackPressed() {
		Rotinas.chamatela(MenuPrincipal.class, this, "", true,null);
	}

	
	
	/**
	 * Returns true only when an active network exists and reports both available and connected. No
	 * active network, or any exception while asking, gives false.
	 */
	private  boolean temConexao(){
	    boolean lblnRet = false;
	    try
	    {
	        // getActiveNetworkInfo is called three times; the null check on the first call guards
	        // the two calls after it.
	        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (cm.getActiveNetworkInfo() != null  && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())
	        	{
	        	lblnRet = true;
	        	
	        	}else{
	        		 lblnRet = false;
	        		 
	        	}
	    }
	    catch(Exception e)
	    {
	        Log.d("Socket teste", e.getMessage());
	    }
	    return( lblnRet);
	}
	
	
	/**
	 * Shows the protocols that have a non-empty extended id, ordered by PROT_ID, in a
	 * non-cancelable dialog. Tapping a row opens ResumoProtocolo for that protocol. With no
	 * matching rows the adapter is never set and the dialog shows an empty list.
	 */
	public void listaProtocolos() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.dialog_registraitem_1, null);
		final ListView listView1 = (ListView)textEntryView.findViewById(R.id.listView1);
		final TextView mensagem = (TextView)textEntryView.findViewById(R.id.mensagem);     
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		ArrayList<ItemListView> itens = new ArrayList<ItemListView>();
		
		//recuperando os protocolos na base
		List<Protocolo> protocoloNaBase = ProtocoloDAO.getInstance(getBaseContext()).recuperarTodos("PROT_IDEXTENSO <> ''","PROT_ID");
		Integer contador = protocoloNaBase.size();
		if(contador > 0){
			for(Integer i=0; contador>i; i=i+1){
				Protocolo protocoloRecuperado = protocoloNaBase.get(i);
				// The default icon stays for any emp_id other than 1 or 2.
				int icone = R.drawable.ic_launcher;//padrao
				if (protocoloRecuperado.getEmp_id() == 1)
				{
					icone = R.drawable.logo_1;
				}
				
				if (protocoloRecuperado.getEmp_id() == 2)
				{
					icone = R.drawable.logo_2;
				}
				
				// The row text is built line by line; fields from the database go in as they are,
				// so a null field prints as "null".
				String texto = "Cliente: " + protocoloRecuperado.getCli_razao();
				texto = texto + "\n" + protocoloRecuperado.getTp_descricao();				
				texto = texto + "\nSolicitação: " + protocoloRecuperado.getProt_resumosolicitacao();
				texto = texto + "\nProtocolo: " + protocoloRecuperado.getProt_id();
				texto = texto + "\nProtocolo Extenso: " + protocoloRecuperado.getProt_idextenso();
				texto = texto + "\nEndereço: " + protocoloRecuperado.getProt_endereco();
				texto = texto + "\nBairro: " + protocoloRecuperado.getProt_bairro();
				texto = texto + "\nCidade: " + protocoloRecuperado.getCid_nome()  + "-" + protocoloRecuperado.getCid_uf();
				texto = texto + "\nData Abertura: " + protocoloRecuperado.getProt_data();
				texto = texto + "\nData Limite para encerramento: " + protocoloRecuperado.getProt_datalimite();
				// Besides the text and icon, the item keeps prot_id, emp_id and eta_id, which the
				// click handler below needs to open the right protocol.
				itens.add(new ItemListView(texto, icone, protocoloRecuperado.getProt_id(),protocoloRecuperado.getEmp_id(),protocoloRecuperado.getEta_id()));
			}
			
			final AdapterListView adapterListView = new AdapterListView(this, itens);
			listView1.setAdapter(adapterListView);
			listView1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView1.setCacheColorHint(Color.TRANSPARENT);
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Reads the item back from the adapter by position, so the ids match the row
					// that was tapped.
					ItemListView item = adapterListView.getItem(position);
					Bundle parametros = new Bundle();
					// Reports MenuPrincipal as the previous screen, not Informacoes.
					parametros.putString("TelaAnterior", "MenuPrincipal");
					parametros.putInt("prot_id", item.getProt_id());
					parametros.putInt("emp_id", item.getEmp_id());
					parametros.putInt("eta_id", item.getEta_id());
					// The three ids go in the Bundle so ResumoProtocolo can load the chosen
					// protocol.
					Rotinas.chamatela(ResumoProtocolo.class, Informacoes.this, "", true,parametros);
				}
			});
		}
		
		// The shared dialog layout has a message view that this list does not use, so it is
		// cleared and hidden.
		mensagem.setText("");
		mensagem.setVisibility(View.GONE);
		// setCancelable(false) means only the "Retornar" button closes the dialog. Its empty
		// listener is enough, because the button dismisses the dialog on its own.
		alert.setIcon(R.drawable.add_icon)
		.setTitle("Lista de Protocolos")
		.setView(textEntryView)
		.setCancelable(false)
		.setNegativeButton("Retornar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();
		
	}
	
	
	
	
	
	
	/**
	 * Opens the database by name, deletes every log row, then resets the LOG_SISTEMA counter row
	 * to 0. Each execSQL commits on its own, since no transaction wraps them.
	 */
	public void limparLog() {
		SQLiteDatabase banco = this.openOrCreateDatabase("Atendimentotecnico",MODE_PRIVATE, null);
		
		String sql = "DELETE FROM LOGSISTEMA;";
		banco.execSQL(sql);

		// Resetting the counter keeps it in step with the now-empty log table. Only the row whose
		// name is exactly LOG_SISTEMA is changed.
		sql ="UPDATE CONTADORES SET CON_CONTADOR = 0 WHERE CON_NOME = 'LOG_SISTEMA'";
		banco.execSQL(sql);
		// The database is closed before the toast, so the handle is released even though the
		// screen stays open.
		banco.close();
		
		Rotinas.exibemensagem("Arquivo de LOG limpo",getApplicationContext()); 

	}

	/**
	 * Lists every log row in the same dialog layout as listaProtocolos, with the search field
	 * hidden and no click handler, so the list is only for reading.
	 */
	public void exibirLog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.dialog_registraitem_1, null);
		final ListView listView1 = (ListView)textEntryView.findViewById(R.id.listView1);
		final TextView mensagem = (TextView)textEntryView.findViewById(R.id.mensagem);     
		final EditText edtPesquisa = (EditText)textEntryView.findViewById(R.id.edtPesquisa);
		edtPesquisa.setVisibility(View.GONE);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		ArrayList<ItemListView> itens = new ArrayList<ItemListView>();
		
		LogsistemaDAO logsistemaDAO = LogsistemaDAO.getInstance(getBaseContext());
		// Empty filter and order load every log row, in whatever order the DAO returns them.
		List<Logsistema> logsistemaNaBase = logsistemaDAO.recuperarTodos("","");
		Integer contador = logsistemaNaBase.size();
		if(contador > 0){
			for(Integer i=0; contador>i; i=i+1){
				Logsistema logsistemaRecuperado = logsistemaNaBase.get(i);
				int icone = R.drawable.ic_launcher;//padrao

				String texto = "ID: " +  logsistemaRecuperado.getLog_id();
				texto += "\nData/Hora:" +  logsistemaRecuperado.getLog_datahora();
				texto +="\nFato: " + logsistemaRecuperado.getLog_descricao();
				// This constructor takes only text, icon and one id, because log rows have no
				// company or step.
				itens.add(new ItemListView(texto, icone, logsistemaRecuperado.getLog_id()));
			}
			// As in listaProtocolos, an empty log leaves the list without an adapter, and the
			// dialog shows no rows.
			final AdapterListView adapterListView = new AdapterListView(this, itens);
			listView1.setAdapter(adapterListView);
			listView1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView1.setCacheColorHint(Color.TRANSPARENT);
		}
		
		mensagem.setText("");
		mensagem.setVisibility(View.GONE);
		alert.setIcon(R.drawable.add_icon)
		.setTitle("Log do Sistema")
		.setView(textEntryView)
		.setCancelable(false)
		.setNegativeButton("Retornar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();
	}

	/**
	 * Reads one special parameter by its key and returns par_valor of the first matching row, or
	 * "" when none matches. Example: with a row PERMITEGERARBACKUP = S,
	 * recuperaparametro("PERMITEGERARBACKUP") returns "S".
	 */
	public String recuperaparametro (String nomeparametro)
	{
		String retorno = "";
		ParametrosespeciaisDAO parametrosespeciaisDAO = ParametrosespeciaisDAO.getInstance(getBaseContext());
		// aspas simples duplicadas para o valor nao escapar do literal SQL
		List<Parametrosespeciais> peNaBase = parametrosespeciaisDAO.recuperarTodos("PAR_CAMPO = '" + String.valueOf(nomeparametro).replace("'", "''") + "'","");
		if (peNaBase.size()>0)
		{
			// If the key appears more than once, the first row returned wins and the others are
			// ignored.
			Parametrosespeciais pe = peNaBase.get(0);
			retorno = pe.getPar_valor();
		}
		return retorno;
	}


	/** A text value of the backup with its single quotes doubled, so its INSERT stays valid SQL. */
	private static String textoSql(String valor) {
		// Example: the value it's comes back as it''s, which the backup then wraps as 'it''s'.
		return String.valueOf(valor).replace("'", "''");
	}

	/**
	 * Sends the backup by opening a chooser for an ACTION_SEND intent, with the file attached as a
	 * file URI, a fixed recipient and a fixed subject. Sending, and whether it happens at all, is
	 * left to the app the user picks.
	 */
	public void enviaEmail(String pasta , String arquivo)
	{
	
		File filelocation = new File(pasta, arquivo); 
		Uri path = Uri.fromFile(filelocation);
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// This MIME type, together with the chooser, narrows the list toward mail apps.
		emailIntent.setType("vnd.android.cursor.dir/email");
		String to[] = {"suporte@empresa.example"};
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
		// EXTRA_STREAM carries the attachment; the receiving app reads the file from the path in
		// this URI.
		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, path);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Backup dados");
		startActivity(Intent.createChooser(emailIntent, "Send email..."));		
	
	}

	/**
	 * Creates the folder if needed, deletes any old file of the same name, then writes the content
	 * in one call. On an IOException the partial file is closed and deleted and the user gets a
	 * toast, so callers can tell success from the file's existence.
	 */
	public void gravaArquivo(String Path, String nomearquivo, String conteudoGravar)
	{
		// mkdirs creates every missing parent folder; its return value is ignored, so a folder
		// that cannot be made only shows up as an IOException when the stream is opened.
		File file = new File(Path); file.mkdirs();
  	    File outputFile = new File(file, nomearquivo);
  	  	if (outputFile.exists())
		{
  	  		// Deleting first means an old backup cannot be left behind if this write later fails.
  	  		outputFile.delete();
		}
	    FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outputFile);
			// getBytes() with no argument uses the platform default charset, which on Android is
			// UTF-8.
			fos.write(conteudoGravar.getBytes());
		    fos.close();  
		} catch (IOException e) {
			e.printStackTrace();
			// A file not written whole is closed and removed, so salvaBD sends none, and the user is told
			try { if (fos != null) fos.close(); } catch (IOException erroFechar) { erroFechar.printStackTrace(); }
			outputFile.delete();
			Rotinas.exibemensagem("Backup não gravado: " + e.getMessage(), getApplicationContext());
		}

	}
}
