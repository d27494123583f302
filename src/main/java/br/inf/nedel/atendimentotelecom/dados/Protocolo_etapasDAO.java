/*
 * Reads and writes Protocolo_etapas objects in a SQLite table whose primary key is emp_id, prot_id
 * and eta_id taken together. getInstance hands out one cached DAO, which takes a writable database
 * from PersistenceHelper when it is built, and every method works on that handle. Objects go into
 * the database through gerarContentValuesProtocolo_etapas and come back through
 * construirProtocolo_etapasPorCursor, which reads each row by column name. After fecharConexao
 * closes the handle, the next getInstance call builds a new DAO.
 */
package br.inf.nedel.atendimentotelecom.dados;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class Protocolo_etapasDAO {
    public static final String COLUNA_EMP_ID = "emp_id";
    public static final String COLUNA_PROT_ID = "prot_id";
    public static final String COLUNA_ETA_ID = "eta_id";
    public static final String COLUNA_PROT_ASSUMIU = "prot_assumiu";
    public static final String COLUNA_PROT_INICIOU = "prot_iniciou";
    public static final String COLUNA_PROT_CONCLUIU = "prot_concluiu";
    public static final String COLUNA_INFO_TRANSMITIU = "info_transmitiu";
    public static final String COLUNA_SEQUENCIAL = "sequencial";
    public static final String COLUNA_PROT_VISUALIZACAO = "prot_visualizacao";
    public static final String COLUNA_PROT_OQUEREALIZOU = "prot_oquerealizou";
    public static final String COLUNA_PROT_TECNICO = "prot_tecnico";
    public static final String COLUNA_PROT_NROITENS = "prot_nroitens";
    public static final String COLUNA_PROT_VALORITENS = "prot_valoritens";
    public static final String COLUNA_PROT_CONDPGTO = "prot_condpgto";

    public static final String NOME_TABELA = "Protocolo_etapas";
    /**
     * A row is identified only by all three ids together, so two steps of the same protocol can
     * share emp_id and prot_id and differ by eta_id. The declared type double gives
     * prot_valoritens REAL affinity in SQLite.
     */
    public static final String SCRIPT_CRIACAO_TABELA = "CREATE TABLE " + NOME_TABELA + "(" +
        COLUNA_EMP_ID + " INTEGER,  " +
        COLUNA_PROT_ID + " INTEGER,  " +
        COLUNA_ETA_ID + " INTEGER,  " +
        COLUNA_PROT_ASSUMIU + " TEXT,  " +
        COLUNA_PROT_INICIOU + " TEXT,  " +
        COLUNA_PROT_CONCLUIU + " TEXT,  " +
        COLUNA_INFO_TRANSMITIU + " TEXT,  " +
        COLUNA_SEQUENCIAL + " INTEGER,  " +
        COLUNA_PROT_VISUALIZACAO + " TEXT,  " +
        COLUNA_PROT_OQUEREALIZOU + " TEXT,  " +
        COLUNA_PROT_TECNICO + " INTEGER,  " +
        COLUNA_PROT_NROITENS + " INTEGER,  " +
        COLUNA_PROT_VALORITENS + " double,  " +
        COLUNA_PROT_CONDPGTO + " TEXT, " +
        " PRIMARY KEY( " + COLUNA_EMP_ID + " , " + COLUNA_PROT_ID + " , " + COLUNA_ETA_ID + " ))";

	public static final String SCRIPT_DELECAO_TABELA = "DROP TABLE IF EXISTS " + NOME_TABELA;

    private SQLiteDatabase dataBase = null;

    /**
     * Lists the fourteen column names in table order, separated by commas and padded with spaces,
     * for building column lists in SQL text.
     */
    public static final String CAMPOS_TABELA = " " + COLUNA_EMP_ID + " , " +
        " " + COLUNA_PROT_ID + " , " +
        " " + COLUNA_ETA_ID + " , " +
        " " + COLUNA_PROT_ASSUMIU + " , " +
        " " + COLUNA_PROT_INICIOU + " , " +
        " " + COLUNA_PROT_CONCLUIU + " , " +
        " " + COLUNA_INFO_TRANSMITIU + " , " +
        " " + COLUNA_SEQUENCIAL + " , " +
        " " + COLUNA_PROT_VISUALIZACAO + " , " +
        " " + COLUNA_PROT_OQUEREALIZOU + " , " +
        " " + COLUNA_PROT_TECNICO + " , " +
        " " + COLUNA_PROT_NROITENS + " , " +
        " " + COLUNA_PROT_VALORITENS + " , " +
        " " + COLUNA_PROT_CONDPGTO + "";

    /**
     * Holds the cached instance returned by getInstance; it is replaced once its database handle
     * has been closed.
     */
    private static Protocolo_etapasDAO instance;

    private Protocolo_etapasDAO(Context context) {
        PersistenceHelper persistenceHelper = PersistenceHelper.getInstance(context);
        dataBase = persistenceHelper.getWritableDatabase();
    }

    public static Protocolo_etapasDAO getInstance(Context context) {
        // Builds a new DAO on first use and again after the held database was closed, for example
        // through fecharConexao, so a DAO with a closed handle is not returned again.
        if (instance == null || !instance.dataBase.isOpen()) {
            instance = new Protocolo_etapasDAO(context);
        }
        return instance;
    }
		
	/**
	 * Works as an upsert on the composite key. The three values bind in order to the three
	 * placeholders, so the array order must match the WHERE order. For example, emp_id 1, prot_id
	 * 20 and eta_id 3 bind as "1", "20", "3". If no row matches, the update affects 0 rows and the
	 * object is inserted instead.
	 */
	public void salvar(Protocolo_etapas obj) {
        ContentValues values = gerarContentValuesProtocolo_etapas(obj);
        String[] valoresParaSubstituir = {String.valueOf((obj.getEmp_id())), String.valueOf((obj.getProt_id())), String.valueOf((obj.getEta_id()))};
        long qtdLinhasAfetadas = dataBase.update(NOME_TABELA, values, COLUNA_EMP_ID + " = ? " + " AND "+ COLUNA_PROT_ID + " = ? " + " AND "+ COLUNA_ETA_ID + " = ? ", valoresParaSubstituir);
        if(qtdLinhasAfetadas <= 0){
            dataBase.insert(NOME_TABELA, null, values);
        }
    }
	
	/**
	 * Both arguments must be non-null because trim is called on them; a blank string leaves its
	 * clause out. filtro is placed after WHERE and ordenacao after ORDER BY as SQL text, so
	 * ("prot_id = 20", "sequencial") returns the steps of protocol 20 sorted by sequencial.
	 */
	public List<Protocolo_etapas> recuperarTodos(String filtro, String ordenacao) {
        String queryReturnAll = "SELECT * FROM " + NOME_TABELA;
        if (!filtro.trim().equals("")) {
            queryReturnAll += " WHERE " + filtro;
        }
        if (!ordenacao.trim().equals("")) {
            queryReturnAll += " ORDER BY " + ordenacao;
        }
        Cursor cursor = dataBase.rawQuery(queryReturnAll, null);
        return construirProtocolo_etapasPorCursor(cursor);
    }

    /**
     * The clause follows only a space, not a WHERE keyword as in recuperarTodos, so callers must
     * include WHERE themselves. A blank clause removes every row in the table.
     */
    public void deletarTodos(String clausula) {
        String queryDeletar = "DELETE FROM " + NOME_TABELA;
        if (!clausula.trim().equals("")) {
            queryDeletar += " " + clausula;
        }
        dataBase.execSQL(queryDeletar);
    }
	
	/**
	 * Removes at most one row, because the three bound values make up the whole primary key.
	 */
	public void deletar(Protocolo_etapas obj) {
        String[] valoresParaSubstituir = {String.valueOf((obj.getEmp_id())), String.valueOf((obj.getProt_id())), String.valueOf((obj.getEta_id()))};
        dataBase.delete(NOME_TABELA, COLUNA_EMP_ID + " = ? " + " AND "+ COLUNA_PROT_ID + " = ? " + " AND "+ COLUNA_ETA_ID + " = ? ", valoresParaSubstituir);
    }
	
	/**
	 * Only updates, unlike salvar, so an object whose key triple is not stored is silently not
	 * written.
	 */
	public void editar(Protocolo_etapas obj) {
        ContentValues values = gerarContentValuesProtocolo_etapas(obj);
        String[] valoresParaSubstituir = {String.valueOf((obj.getEmp_id())), String.valueOf((obj.getProt_id())), String.valueOf((obj.getEta_id()))};
        dataBase.update(NOME_TABELA, values, COLUNA_EMP_ID + " = ? " + " AND "+ COLUNA_PROT_ID + " = ? " + " AND "+ COLUNA_ETA_ID + " = ? ", valoresParaSubstituir);
    }
	
	/**
	 * Closes the handle this DAO holds. After that, its methods cannot use it, and the next
	 * getInstance call creates a new DAO.
	 */
	public void fecharConexao() {
        if (dataBase != null && dataBase.isOpen()) {
            dataBase.close();
        }
    }
    /**
     * Returns an empty list when the cursor is null or has no rows. The finally block closes the
     * cursor even if building an object throws.
     */
    private List<Protocolo_etapas> construirProtocolo_etapasPorCursor(Cursor cursor) {
        List<Protocolo_etapas> objetos = new ArrayList<Protocolo_etapas>();

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Looks up indexes by column name, so the column order of SELECT * does
                        // not affect which field gets which value; the lookups are repeated for
                        // every row.
                        int indexEMP_ID = cursor.getColumnIndex(COLUNA_EMP_ID);
                        int indexPROT_ID = cursor.getColumnIndex(COLUNA_PROT_ID);
                        int indexETA_ID = cursor.getColumnIndex(COLUNA_ETA_ID);
                        int indexPROT_ASSUMIU = cursor.getColumnIndex(COLUNA_PROT_ASSUMIU);
                        int indexPROT_INICIOU = cursor.getColumnIndex(COLUNA_PROT_INICIOU);
                        int indexPROT_CONCLUIU = cursor.getColumnIndex(COLUNA_PROT_CONCLUIU);
                        int indexINFO_TRANSMITIU = cursor.getColumnIndex(COLUNA_INFO_TRANSMITIU);
                        int indexSEQUENCIAL = cursor.getColumnIndex(COLUNA_SEQUENCIAL);
                        int indexPROT_VISUALIZACAO = cursor.getColumnIndex(COLUNA_PROT_VISUALIZACAO);
                        int indexPROT_OQUEREALIZOU = cursor.getColumnIndex(COLUNA_PROT_OQUEREALIZOU);
                        int indexPROT_TECNICO = cursor.getColumnIndex(COLUNA_PROT_TECNICO);
                        int indexPROT_NROITENS = cursor.getColumnIndex(COLUNA_PROT_NROITENS);
                        int indexPROT_VALORITENS = cursor.getColumnIndex(COLUNA_PROT_VALORITENS);
                        int indexPROT_CONDPGTO = cursor.getColumnIndex(COLUNA_PROT_CONDPGTO);

                        int emp_id = cursor.getInt(indexEMP_ID);
                        int prot_id = cursor.getInt(indexPROT_ID);
                        int eta_id = cursor.getInt(indexETA_ID);
                        String prot_assumiu = cursor.getString(indexPROT_ASSUMIU);
                        String prot_iniciou = cursor.getString(indexPROT_INICIOU);
                        String prot_concluiu = cursor.getString(indexPROT_CONCLUIU);
                        String info_transmitiu = cursor.getString(indexINFO_TRANSMITIU);
                        int sequencial = cursor.getInt(indexSEQUENCIAL);
                        String prot_visualizacao = cursor.getString(indexPROT_VISUALIZACAO);
                        String prot_oquerealizou = cursor.getString(indexPROT_OQUEREALIZOU);
                        int prot_tecnico = cursor.getInt(indexPROT_TECNICO);
                        int prot_nroitens = cursor.getInt(indexPROT_NROITENS);
                        // getDouble returns a primitive that is boxed here, so the value read back
                        // is never null even though the field type allows it.
                        Double prot_valoritens = cursor.getDouble(indexPROT_VALORITENS);
                        String prot_condpgto = cursor.getString(indexPROT_CONDPGTO);

                        // The arguments must follow the Protocolo_etapas constructor order.
                        // Adjacent Strings and ints would compile in the wrong order and silently
                        // land in the wrong fields.
                        Protocolo_etapas obj = new Protocolo_etapas(emp_id, prot_id, eta_id, prot_assumiu, prot_iniciou, prot_concluiu, info_transmitiu, sequencial, prot_visualizacao, prot_oquerealizou, prot_tecnico, prot_nroitens, prot_valoritens, prot_condpgto);
						
						objetos.add(obj);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return objetos;
    }

    /**
     * Puts all fourteen columns, including the three key columns, so an update rewrites the key
     * with the same values it was matched on.
     */
    private ContentValues gerarContentValuesProtocolo_etapas(Protocolo_etapas obj) {
        ContentValues values = new ContentValues();
        values.put(Protocolo_etapasDAO.COLUNA_EMP_ID, obj.getEmp_id());
        values.put(Protocolo_etapasDAO.COLUNA_PROT_ID, obj.getProt_id());
        values.put(Protocolo_etapasDAO.COLUNA_ETA_ID, obj.getEta_id());
        values.put(Protocolo_etapasDAO.COLUNA_PROT_ASSUMIU, obj.getProt_assumiu());
        values.put(Protocolo_etapasDAO.COLUNA_PROT_INICIOU, obj.getProt_iniciou());
        values.put(Protocolo_etapasDAO.COLUNA_PROT_CONCLUIU, obj.getProt_concluiu());
        values.put(Protocolo_etapasDAO.COLUNA_INFO_TRANSMITIU, obj.getInfo_transmitiu());
        values.put(Protocolo_etapasDAO.COLUNA_SEQUENCIAL, obj.getSequencial());
        values.put(Protocolo_etapasDAO.COLUNA_PROT_VISUALIZACAO, obj.getProt_visualizacao());
        values.put(Protocolo_etapasDAO.COLUNA_PROT_OQUEREALIZOU, obj.getProt_oquerealizou());
        values.put(Protocolo_etapasDAO.COLUNA_PROT_TECNICO, obj.getProt_tecnico());
        values.put(Protocolo_etapasDAO.COLUNA_PROT_NROITENS, obj.getProt_nroitens());
        values.put(Protocolo_etapasDAO.COLUNA_PROT_VALORITENS, obj.getProt_valoritens());
        values.put(Protocolo_etapasDAO.COLUNA_PROT_CONDPGTO, obj.getProt_condpgto());

        return values;
    }
}
