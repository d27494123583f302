/*
 * Maps Protocolo_devolver objects to and from the Protocolo_devolver SQLite table, keyed by
 * dev_id. One cached instance holds a writable database taken from PersistenceHelper in its
 * constructor, and every read and write uses that handle. Writes turn an object into ContentValues
 * through gerarContentValuesProtocolo_devolver. Reads run a SELECT and rebuild each cursor row
 * into an object in construirProtocolo_devolverPorCursor. After fecharConexao closes the handle,
 * the next getInstance call finds it closed and builds a fresh instance.
 */
package br.inf.nedel.atendimentotelecom.dados;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class Protocolo_devolverDAO {
    public static final String COLUNA_DEV_ID = "dev_id";
    public static final String COLUNA_EMP_ID = "emp_id";
    public static final String COLUNA_PROT_ID = "prot_id";
    public static final String COLUNA_ETA_ID = "eta_id";
    public static final String COLUNA_PROT_TECNICO = "prot_tecnico";
    public static final String COLUNA_EXPORTADO = "exportado";
    public static final String COLUNA_DEV_MOTIVO = "dev_motivo";

    public static final String NOME_TABELA = "Protocolo_devolver";
    /**
     * dev_id is the only primary key column, so salvar, deletar and editar all match rows on that
     * column alone.
     */
    public static final String SCRIPT_CRIACAO_TABELA = "CREATE TABLE " + NOME_TABELA + "(" +
        COLUNA_DEV_ID + " INTEGER,  " +
        COLUNA_EMP_ID + " INTEGER,  " +
        COLUNA_PROT_ID + " INTEGER,  " +
        COLUNA_ETA_ID + " INTEGER,  " +
        COLUNA_PROT_TECNICO + " INTEGER,  " +
        COLUNA_EXPORTADO + " TEXT,  " +
        COLUNA_DEV_MOTIVO + " TEXT, " +
        " PRIMARY KEY( " + COLUNA_DEV_ID + " ))";

	public static final String SCRIPT_DELECAO_TABELA = "DROP TABLE IF EXISTS " + NOME_TABELA;

    private SQLiteDatabase dataBase = null;

    /**
     * Lists the column names in declaration order, separated by commas and padded with spaces, for
     * building column lists in SQL text.
     */
    public static final String CAMPOS_TABELA = " " + COLUNA_DEV_ID + " , " +
        " " + COLUNA_EMP_ID + " , " +
        " " + COLUNA_PROT_ID + " , " +
        " " + COLUNA_ETA_ID + " , " +
        " " + COLUNA_PROT_TECNICO + " , " +
        " " + COLUNA_EXPORTADO + " , " +
        " " + COLUNA_DEV_MOTIVO + "";

    /**
     * Holds the cached instance returned by getInstance; it is replaced whenever its database
     * handle is no longer open.
     */
    private static Protocolo_devolverDAO instance;

    private Protocolo_devolverDAO(Context context) {
        PersistenceHelper persistenceHelper = PersistenceHelper.getInstance(context);
        dataBase = persistenceHelper.getWritableDatabase();
    }

    public static Protocolo_devolverDAO getInstance(Context context) {
        // Rebuilds the instance on first use and again after the held database has been closed,
        // for example by fecharConexao, so a DAO with a closed handle is not handed out again.
        if (instance == null || !instance.dataBase.isOpen()) {
            instance = new Protocolo_devolverDAO(context);
        }
        return instance;
    }
		
	/**
	 * Works as an upsert: it first tries an UPDATE on the row with a matching dev_id and inserts
	 * only when that touches no rows. For example, saving dev_id 7 into an empty table updates 0
	 * rows and then inserts; saving it again updates the existing row.
	 */
	public void salvar(Protocolo_devolver obj) {
        ContentValues values = gerarContentValuesProtocolo_devolver(obj);
        String[] valoresParaSubstituir = {String.valueOf((obj.getDev_id()))};
        long qtdLinhasAfetadas = dataBase.update(NOME_TABELA, values, COLUNA_DEV_ID + " = ? ", valoresParaSubstituir);
        if(qtdLinhasAfetadas <= 0){
            dataBase.insert(NOME_TABELA, null, values);
        }
    }
	
	/**
	 * Both arguments must be non-null because trim is called on them; a blank string skips its
	 * clause. For example, ("prot_id = 3", "dev_id") gives SELECT * FROM Protocolo_devolver WHERE
	 * prot_id = 3 ORDER BY dev_id.
	 */
	public List<Protocolo_devolver> recuperarTodos(String filtro, String ordenacao) {
        String queryReturnAll = "SELECT * FROM " + NOME_TABELA;
        if (!filtro.trim().equals("")) {
            queryReturnAll += " WHERE " + filtro;
        }
        if (!ordenacao.trim().equals("")) {
            queryReturnAll += " ORDER BY " + ordenacao;
        }
        Cursor cursor = dataBase.rawQuery(queryReturnAll, null);
        return construirProtocolo_devolverPorCursor(cursor);
    }

    /**
     * The clause is appended after only a space, unlike in recuperarTodos, so it must carry its
     * own WHERE keyword. A blank clause deletes every row, and the argument must be non-null.
     */
    public void deletarTodos(String clausula) {
        String queryDeletar = "DELETE FROM " + NOME_TABELA;
        if (!clausula.trim().equals("")) {
            queryDeletar += " " + clausula;
        }
        dataBase.execSQL(queryDeletar);
    }
	
	public void deletar(Protocolo_devolver obj) {
        String[] valoresParaSubstituir = {String.valueOf((obj.getDev_id()))};
        dataBase.delete(NOME_TABELA, COLUNA_DEV_ID + " = ? ", valoresParaSubstituir);
    }
	
	/**
	 * Only updates, unlike salvar, so nothing is written when no row has this dev_id.
	 */
	public void editar(Protocolo_devolver obj) {
        ContentValues values = gerarContentValuesProtocolo_devolver(obj);
        String[] valoresParaSubstituir = {String.valueOf((obj.getDev_id()))};
        dataBase.update(NOME_TABELA, values, COLUNA_DEV_ID + " = ? ", valoresParaSubstituir);
    }
	
	public void fecharConexao() {
        if (dataBase != null && dataBase.isOpen()) {
            dataBase.close();
        }
    }
    /**
     * Returns an empty list for a null cursor or a cursor with no rows. The finally block closes
     * the cursor even if reading a row throws.
     */
    private List<Protocolo_devolver> construirProtocolo_devolverPorCursor(Cursor cursor) {
        List<Protocolo_devolver> objetos = new ArrayList<Protocolo_devolver>();

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        int indexDEV_ID = cursor.getColumnIndex(COLUNA_DEV_ID);
                        int indexEMP_ID = cursor.getColumnIndex(COLUNA_EMP_ID);
                        int indexPROT_ID = cursor.getColumnIndex(COLUNA_PROT_ID);
                        int indexETA_ID = cursor.getColumnIndex(COLUNA_ETA_ID);
                        int indexPROT_TECNICO = cursor.getColumnIndex(COLUNA_PROT_TECNICO);
                        int indexEXPORTADO = cursor.getColumnIndex(COLUNA_EXPORTADO);
                        int indexDEV_MOTIVO = cursor.getColumnIndex(COLUNA_DEV_MOTIVO);

                        int dev_id = cursor.getInt(indexDEV_ID);
                        int emp_id = cursor.getInt(indexEMP_ID);
                        int prot_id = cursor.getInt(indexPROT_ID);
                        int eta_id = cursor.getInt(indexETA_ID);
                        int prot_tecnico = cursor.getInt(indexPROT_TECNICO);
                        String exportado = cursor.getString(indexEXPORTADO);
                        String dev_motivo = cursor.getString(indexDEV_MOTIVO);

                        Protocolo_devolver obj = new Protocolo_devolver(dev_id, emp_id, prot_id, eta_id, prot_tecnico, exportado, dev_motivo);
						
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
     * Puts every column, including dev_id, so an update also rewrites the key with the same value
     * it was matched on.
     */
    private ContentValues gerarContentValuesProtocolo_devolver(Protocolo_devolver obj) {
        ContentValues values = new ContentValues();
        values.put(Protocolo_devolverDAO.COLUNA_DEV_ID, obj.getDev_id());
        values.put(Protocolo_devolverDAO.COLUNA_EMP_ID, obj.getEmp_id());
        values.put(Protocolo_devolverDAO.COLUNA_PROT_ID, obj.getProt_id());
        values.put(Protocolo_devolverDAO.COLUNA_ETA_ID, obj.getEta_id());
        values.put(Protocolo_devolverDAO.COLUNA_PROT_TECNICO, obj.getProt_tecnico());
        values.put(Protocolo_devolverDAO.COLUNA_EXPORTADO, obj.getExportado());
        values.put(Protocolo_devolverDAO.COLUNA_DEV_MOTIVO, obj.getDev_motivo());

        return values;
    }
}
