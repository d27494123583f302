/*
 * Stores and reads device-to-company assignments in a SQLite table keyed by the pair of device id
 * and company. Callers share one instance from getInstance, which keeps it while its writable
 * handle is open and builds a new one after fecharConexao has closed it. Writes turn the object
 * into ContentValues with gerarContentValuesDispositivos_empresas. Reads run a query whose cursor
 * construirDispositivos_empresasPorCursor turns into a list and then closes.
 */
package br.inf.nedel.atendimentotelecom.dados;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class Dispositivos_empresasDAO {
	public static final String COLUNA_DIS_ID = "dis_id";
	public static final String COLUNA_DIS_EMPRESA = "dis_empresa";
	public static final String COLUNA_DIS_TECNICO = "dis_tecnico";
	public static final String COLUNA_SEQUENCIALALTERACAO = "sequencialalteracao";
	public static final String CAMPOS_TABELA = " " + COLUNA_DIS_ID + " , " + " " + COLUNA_DIS_EMPRESA + " , " + " " + COLUNA_DIS_TECNICO + " , " + " " + COLUNA_SEQUENCIALALTERACAO;
	public static final String NOME_TABELA = "Dispositivos_empresas";
	/**
	 * With the composite primary key, one device id can appear under several companies but only
	 * once per company; dis_id is the only TEXT column.
	 */
	public static final String SCRIPT_CRIACAO_TABELA = "CREATE TABLE " + NOME_TABELA + "(" + COLUNA_DIS_ID + " TEXT, " + " " + COLUNA_DIS_EMPRESA + " INTEGER, " + " " + COLUNA_DIS_TECNICO + " INTEGER, " + " " + COLUNA_SEQUENCIALALTERACAO + " INTEGER, " +  " PRIMARY KEY( " + COLUNA_DIS_ID + " , " + COLUNA_DIS_EMPRESA + " ))";
	public static final String SCRIPT_DELECAO_TABELA = "DROP TABLE IF EXISTS " + NOME_TABELA;
	private static Dispositivos_empresasDAO instance;
	private SQLiteDatabase dataBase = null;

	private Dispositivos_empresasDAO(Context context) {
		super();
		PersistenceHelper persistenceHelper = PersistenceHelper.getInstance(context);
		this.dataBase = persistenceHelper.getWritableDatabase();
	}

	public static Dispositivos_empresasDAO getInstance(Context context) {
		// The context is used only when a new instance must be built; a later call with another
		// context gets the cached instance.
		if(Dispositivos_empresasDAO.instance != null && Dispositivos_empresasDAO.instance.dataBase.isOpen()){
			return Dispositivos_empresasDAO.instance;
			}
			
		Dispositivos_empresasDAO.instance = new Dispositivos_empresasDAO(context);
		return Dispositivos_empresasDAO.instance;
	}

	/**
	 * Works as an upsert on (dis_id, dis_empresa): it updates first and inserts only when no row
	 * matched. The first save of device "X" for company 3 updates 0 rows and inserts; saving it
	 * again updates that one row, dis_tecnico and sequencialalteracao included.
	 */
	public void salvar(Dispositivos_empresas dispositivos_empresas) {
		ContentValues valores = gerarContentValuesDispositivos_empresas(dispositivos_empresas);
		String whereClausule = COLUNA_DIS_ID + " = ? "  + " AND " + COLUNA_DIS_EMPRESA + " = ? ";
		String whereArgs[] = new String[2];
		whereArgs[0] = String.valueOf(dispositivos_empresas.getDis_id());
		whereArgs[1] = String.valueOf(dispositivos_empresas.getDis_empresa());
		long qtdLinhasAfetadas = dataBase.update(NOME_TABELA, valores, whereClausule, whereArgs);
		if (qtdLinhasAfetadas <= 0) {
			dataBase.insert(NOME_TABELA, null, valores);
		}
		
	}

	/**
	 * filtro goes after WHERE and ordenacao after ORDER BY as raw SQL text, so both must be
	 * non-null because trim is called on them, and a blank value drops its clause; filtro
	 * "dis_empresa = 3" gives SELECT * FROM Dispositivos_empresas WHERE dis_empresa = 3.
	 */
	public List<Dispositivos_empresas> recuperarTodos(String filtro, String ordenacao) {
		String queryReturnAll = "SELECT * FROM " + NOME_TABELA;
		if (!filtro.trim().equals("")) {
			queryReturnAll += " WHERE " + filtro;
		}
		if (!ordenacao.trim().equals("")) {
			queryReturnAll += " ORDER BY " + ordenacao;
		}
		Cursor cursor = dataBase.rawQuery(queryReturnAll, null);
		List<Dispositivos_empresas> dispositivos_empresas = construirDispositivos_empresasPorCursor(cursor);
		return dispositivos_empresas;
	}

	/**
	 * Returns a list holding at most the one row with the highest sequencialalteracao, or an empty
	 * list when the table is empty.
	 */
	public List<Dispositivos_empresas> recuperarMaximo() {
		String queryReturnAll = "SELECT * FROM " + NOME_TABELA + " ORDER BY " + COLUNA_SEQUENCIALALTERACAO + " DESC LIMIT 1";
		Cursor cursor = dataBase.rawQuery(queryReturnAll, null);
		List<Dispositivos_empresas> dispositivos_empresas = construirDispositivos_empresasPorCursor(cursor);
		return dispositivos_empresas;
	}

	/**
	 * Unlike filtro in recuperarTodos, clausulas is appended after a single space with no keyword,
	 * so it must carry its own WHERE: "WHERE dis_empresa = 3" deletes that company's rows, and a
	 * blank string deletes every row.
	 */
	public void deletarTodos(String clausulas) {
		String queryDeletar = "DELETE FROM " + NOME_TABELA;
		if (!clausulas.trim().equals("")) {
			queryDeletar += " " + clausulas;
			}
				dataBase.execSQL(queryDeletar);
	}

	/**
	 * Only the two key parts of the argument select the row; its other fields are ignored.
	 */
	public void deletar(Dispositivos_empresas dispositivos_empresas) {
		String whereClausule = COLUNA_DIS_ID + " = ? "  + " AND " + COLUNA_DIS_EMPRESA + " = ? ";
		String whereArgs[] = new String[2];
		whereArgs[0] = String.valueOf(dispositivos_empresas.getDis_id());
		whereArgs[1] = String.valueOf(dispositivos_empresas.getDis_empresa());
		dataBase.delete(NOME_TABELA, whereClausule, whereArgs);
	}

	/**
	 * Only updates: when no row has this (dis_id, dis_empresa) pair nothing is written, unlike
	 * salvar.
	 */
	public void editar(Dispositivos_empresas dispositivos_empresas) {
		ContentValues valores = gerarContentValuesDispositivos_empresas(dispositivos_empresas);
		String whereClausule = COLUNA_DIS_ID + " = ? "  + " AND " + COLUNA_DIS_EMPRESA + " = ? ";
		String whereArgs[] = new String[2];
		whereArgs[0] = String.valueOf(dispositivos_empresas.getDis_id());
		whereArgs[1] = String.valueOf(dispositivos_empresas.getDis_empresa());
		dataBase.update(NOME_TABELA, valores, whereClausule, whereArgs);
	}

	/**
	 * Closes the handle shared through the singleton; an already closed handle is left alone.
	 * getInstance then opens a new one.
	 */
	public void fecharConexao() {
		if ((this.dataBase != null) && (this.dataBase.isOpen())) {
			this.dataBase.close();
			}
				}

	/**
	 * A null cursor gives an empty list; otherwise the finally block closes the cursor even if
	 * reading a row throws.
	 */
	private List<Dispositivos_empresas> construirDispositivos_empresasPorCursor(Cursor cursor) {
		List<Dispositivos_empresas> Dispositivos_empresass = new ArrayList<Dispositivos_empresas>();
		if (cursor != null) {
			try {
				// moveToFirst is false on an empty result, so the do-while body, which needs a
				// current row, runs only when a row exists.
				if (cursor.moveToFirst()) {
					do {
						int indexDIS_ID = cursor.getColumnIndex(COLUNA_DIS_ID);
						int indexDIS_EMPRESA = cursor.getColumnIndex(COLUNA_DIS_EMPRESA);
						int indexDIS_TECNICO = cursor.getColumnIndex(COLUNA_DIS_TECNICO);
						int indexSEQUENCIALALTERACAO = cursor.getColumnIndex(COLUNA_SEQUENCIALALTERACAO);
						String dis_id = cursor.getString(indexDIS_ID);
						int dis_empresa = cursor.getInt(indexDIS_EMPRESA);
						int dis_tecnico = cursor.getInt(indexDIS_TECNICO);
						int sequencialalteracao = cursor.getInt(indexSEQUENCIALALTERACAO);
						Dispositivos_empresas dispositivos_empresas = new Dispositivos_empresas(dis_id, dis_empresa, dis_tecnico, sequencialalteracao);
						Dispositivos_empresass.add(dispositivos_empresas);
						cursor.moveToNext();
						} while (!cursor.isAfterLast());
					}
						} finally {
				cursor.close();
			}
				}
		return Dispositivos_empresass;
	}

	/**
	 * All four columns are put, the key included, so the same values serve both the update and the
	 * insert in salvar.
	 */
	private ContentValues gerarContentValuesDispositivos_empresas(Dispositivos_empresas dispositivos_empresas) {
		ContentValues values = new ContentValues();
		values.put(COLUNA_DIS_ID, dispositivos_empresas.getDis_id());
		values.put(COLUNA_DIS_EMPRESA, dispositivos_empresas.getDis_empresa());
		values.put(COLUNA_DIS_TECNICO, dispositivos_empresas.getDis_tecnico());
		values.put(COLUNA_SEQUENCIALALTERACAO, dispositivos_empresas.getSequencialalteracao());
		return values;
	}

}
