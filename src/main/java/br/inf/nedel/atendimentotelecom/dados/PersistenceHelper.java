/*
 * Creates and versions the local SQLite schema: one shared helper opens the database file, builds
 * the tables when the file is first created and rebuilds them when the schema version changes.
 * DAOs such as ProdutosDAO get the helper through getInstance and ask it for a writable database,
 * and that open is what triggers onCreate or onUpgrade. Table DDL runs through atualizabanco so
 * that one failing statement does not stop the rest. The Produtos table reuses the create and drop
 * scripts kept in ProdutosDAO.
 */
package br.inf.nedel.atendimentotelecom.dados;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PersistenceHelper extends SQLiteOpenHelper {

	/**
	 * Database file name handed to SQLiteOpenHelper; changing it makes the app open a different,
	 * empty file instead of the existing one.
	 */
	public static final String NOME_BANCO = "Atendimentotecnico";
    /**
     * Schema version stored in the database file; raising it makes SQLiteOpenHelper call onUpgrade
     * the next time an existing file is opened.
     */
    public static final int VERSAO = 1;
	/**
	 * Single process-wide helper, so all DAOs share the same helper and the database object it
	 * caches.
	 */
	private static PersistenceHelper instance;

	private PersistenceHelper(Context context) {
		super(context, NOME_BANCO, null, VERSAO);
	}

	/**
	 * Builds the helper lazily on the first call; the context from that first call is the one
	 * kept, and contexts passed later are ignored.
	 */
	public static PersistenceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PersistenceHelper(context);
		}

		return instance;
	}

	/**
	 * Called by SQLiteOpenHelper only when the database file does not exist yet, during the open
	 * that a DAO triggers with getWritableDatabase. Each statement goes through atualizabanco, so
	 * a CREATE that fails is printed and skipped while the remaining tables are still created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

        atualizabanco("CREATE TABLE Cond_pgto(cp_sequ INTEGER,  cp_descricao TEXT,  cp_ativo TEXT,  cp_valorminimo double,  sequencialalteracao INTEGER,  PRIMARY KEY( cp_sequ ))", db);
        atualizabanco("CREATE TABLE Contadores(con_nome TEXT,  con_contador INTEGER,  PRIMARY KEY( con_nome ))", db);
        atualizabanco("CREATE TABLE Dispositivos_empresas(dis_id TEXT,  dis_empresa INTEGER,  dis_tecnico INTEGER,  sequencialalteracao INTEGER,  PRIMARY KEY( dis_id , dis_empresa ))", db);
        atualizabanco("CREATE TABLE Empresas(emp_id INTEGER,  emp_nome TEXT,  sequencialalteracao INTEGER,  PRIMARY KEY( emp_id ))", db);
        atualizabanco("CREATE TABLE Grupos(gru_codigo INTEGER,  gru_descricao TEXT,  sequencialalteracao INTEGER,  PRIMARY KEY( gru_codigo ))", db);
        atualizabanco("CREATE TABLE Logsistema(log_id INTEGER,  log_descricao TEXT,  log_datahora TEXT,  PRIMARY KEY( log_id ))", db);
        atualizabanco("CREATE TABLE Parametros(par_id INTEGER,  par_versaoapk TEXT,  par_idempresa INTEGER,  PRIMARY KEY( par_id ))", db);
        atualizabanco("CREATE TABLE Parametrosespeciais(par_campo TEXT,  par_valor TEXT,  sequencialalteracao INTEGER,  PRIMARY KEY( par_campo ))", db);
        // The Produtos DDL comes from ProdutosDAO, so its column names match the constants the DAO
        // reads and writes.
        atualizabanco(ProdutosDAO.SCRIPT_CRIACAO_TABELA, db);
        // The key includes prot_resumosolicitacao, so two rows with the same emp_id, prot_id and
        // eta_id but different summaries are stored as separate rows.
        atualizabanco("CREATE TABLE Protocolo(emp_id INTEGER,  prot_id INTEGER,  eta_id INTEGER,  realizado TEXT,  prot_tecnico INTEGER,  eta_datahora TEXT,  prot_usuarioabertura TEXT,  prot_login TEXT,  prot_codcliente INTEGER,  prot_solicitante TEXT,  prot_resumosolicitacao TEXT,  prot_idextenso TEXT,  prot_datalimite TEXT,  prot_data TEXT,  prot_endereco TEXT,  prot_bairro TEXT,  cid_nome TEXT,  cid_uf TEXT,  prot_planoatual TEXT,  prot_mac TEXT,  prot_senhaautenticacao TEXT,  prot_senhawpa TEXT,  prot_ipfixo TEXT,  eta_descricaocadastro TEXT,  eta_exigedescricao TEXT,  sequencialalteracao INTEGER,  prot_pegou TEXT,  cli_razao TEXT,  tp_descricao TEXT,  prot_telefone TEXT,  prot_celular TEXT,  tel_linha TEXT,  tel_usuario TEXT,  tel_servidor TEXT,  tel_senha TEXT,  prot_tecnicoauxiliar TEXT,  PRIMARY KEY( emp_id , prot_id , eta_id , prot_resumosolicitacao ))", db);
        atualizabanco("CREATE TABLE Protocolo_devolver(dev_id INTEGER,  emp_id INTEGER,  prot_id INTEGER,  eta_id INTEGER,  prot_tecnico INTEGER,  exportado TEXT,  dev_motivo TEXT,  PRIMARY KEY( dev_id ))", db);
        atualizabanco("CREATE TABLE Protocolo_etapas(emp_id INTEGER,  prot_id INTEGER,  eta_id INTEGER,  prot_assumiu TEXT,  prot_iniciou TEXT,  prot_concluiu TEXT,  info_transmitiu TEXT,  sequencial INTEGER,  prot_visualizacao TEXT,  prot_oquerealizou TEXT,  prot_tecnico INTEGER,  prot_nroitens INTEGER,  prot_valoritens double,  prot_condpgto TEXT,  PRIMARY KEY( emp_id , prot_id , eta_id ))", db);
        atualizabanco("CREATE TABLE Protocolo_historico(his_id INTEGER,  emp_id INTEGER,  prot_id INTEGER,  eta_id INTEGER,  his_descricao TEXT,  his_datahora TEXT,  his_transmitido TEXT,  sequencial INTEGER,  his_latitude double,  his_longitude double,  prot_tecnico INTEGER,  PRIMARY KEY( his_id ))", db);
        atualizabanco("CREATE TABLE Protocolo_itens(id INTEGER,  seq INTEGER,  prot_id INTEGER,  eta_id INTEGER,  prd_codigo INTEGER,  ite_quantidade double,  ite_unitario double,  datahoraregistro TEXT,  tecnico INTEGER,  nroserie TEXT,  cancelado TEXT,  exportado TEXT,  tipo TEXT,  ite_descricao TEXT,  emp_id INTEGER,  PRIMARY KEY( id ))", db);
        Log.d("BD","Criou banco de dados");

	}

	/**
	 * Ignores oldVersion and newVersion: it drops each table that onCreate builds and then calls
	 * onCreate, so any version change leaves a freshly created, empty schema and the stored rows
	 * are gone.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS Cond_pgto");
        db.execSQL("DROP TABLE IF EXISTS Contadores");
        db.execSQL("DROP TABLE IF EXISTS Dispositivos_empresas");
        db.execSQL("DROP TABLE IF EXISTS Empresas");
        db.execSQL("DROP TABLE IF EXISTS Grupos");
        db.execSQL("DROP TABLE IF EXISTS Logsistema");
        db.execSQL("DROP TABLE IF EXISTS Parametros");
        db.execSQL("DROP TABLE IF EXISTS Parametrosespeciais");
        // Uses the DAO's own drop script, the counterpart of the create script run in onCreate.
        db.execSQL(ProdutosDAO.SCRIPT_DELECAO_TABELA);
        db.execSQL("DROP TABLE IF EXISTS Protocolo");
        db.execSQL("DROP TABLE IF EXISTS Protocolo_devolver");
        db.execSQL("DROP TABLE IF EXISTS Protocolo_etapas");
        db.execSQL("DROP TABLE IF EXISTS Protocolo_historico");
        db.execSQL("DROP TABLE IF EXISTS Protocolo_itens");

        this.onCreate(db);

	}

	/**
	 * Runs one SQL statement and catches any exception, printing its stack trace, so the caller
	 * goes on to the next statement whether or not this one succeeded.
	 */
	public void atualizabanco(String script, SQLiteDatabase db) {
		try {
			db.execSQL(script);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
