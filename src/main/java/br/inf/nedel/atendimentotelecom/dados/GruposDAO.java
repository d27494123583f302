/*
 * Persists Grupos records in a SQLite table keyed by gru_codigo. One shared instance holds a
 * writable handle and is rebuilt by getInstance once fecharConexao has closed it. Objects become
 * ContentValues for writes, and query cursors become lists of Grupos that are closed after
 * reading.
 */
package br.inf.nedel.atendimentotelecom.dados;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class GruposDAO {
	public static final String COLUNA_GRU_CODIGO = "gru_codigo";
	public static final String COLUNA_GRU_DESCRICAO = "gru_descricao";
	public static final String COLUNA_SEQUENCIALALTERACAO = "sequencialalteracao";
	public static final String CAMPOS_TABELA = " " + COLUNA_GRU_CODIGO + " , " + " " + COLUNA_GRU_DESCRICAO + " , " + " " + COLUNA_SEQUENCIALALTERACAO;
	public static final String NOME_TABELA = "Grupos";
	/**
	 * gru_codigo alone is the key, so each code has a single row holding its description and
	 * change sequence.
	 */
	public static final String SCRIPT_CRIACAO_TABELA = "CREATE TABLE " + NOME_TABELA + "(" + COLUNA_GRU_CODIGO + " INTEGER, " + " " + COLUNA_GRU_DESCRICAO + " TEXT, " + " " + COLUNA_SEQUENCIALALTERACAO + " INTEGER, " +  " PRIMARY KEY( " + COLUNA_GRU_CODIGO + " ))";
	public static final String SCRIPT_DELECAO_TABELA = "DROP TABLE IF EXISTS " + NOME_TABELA;
	private static GruposDAO instance;
	private SQLiteDatabase dataBase = null;

	private GruposDAO(Context context) {
		super();
		PersistenceHelper persistenceHelper = PersistenceHelper.getInstance(context);
		this.dataBase = persistenceHelper.getWritableDatabase();
	}

	/**
	 * The cached instance is returned only while its handle is open, and in that case the context
	 * is not used.
	 */
	public static GruposDAO getInstance(Context context) {
		if(GruposDAO.instance != null && GruposDAO.instance.dataBase.isOpen()){
			return GruposDAO.instance;
			}
			
		GruposDAO.instance = new GruposDAO(context);
		return GruposDAO.instance;
	}

	/**
	 * Updates on gru_codigo first and inserts only when 0 rows were touched: for a new code 12 the
	 * update hits nothing and the insert adds it, and later saves of code 12 overwrite that row.
	 */
	public void salvar(Grupos grupos) {
		ContentValues valores = gerarContentValuesGrupos(grupos);
		String whereClausule = COLUNA_GRU_CODIGO + " = ? ";
		String whereArgs[] = new String[1];
		whereArgs[0] = String.valueOf(grupos.getGru_codigo());
		long qtdLinhasAfetadas = dataBase.update(NOME_TABELA, valores, whereClausule, whereArgs);
		if (qtdLinhasAfetadas <= 0) {
			dataBase.insert(NOME_TABELA, null, valores);
		}
		
	}

	/**
	 * Both arguments are raw SQL fragments and must be non-null; filtro "" with ordenacao
	 * "gru_descricao" runs SELECT * FROM Grupos ORDER BY gru_descricao.
	 */
	public List<Grupos> recuperarTodos(String filtro, String ordenacao) {
		String queryReturnAll = "SELECT * FROM " + NOME_TABELA;
		if (!filtro.trim().equals("")) {
			queryReturnAll += " WHERE " + filtro;
		}
		if (!ordenacao.trim().equals("")) {
			queryReturnAll += " ORDER BY " + ordenacao;
		}
		Cursor cursor = dataBase.rawQuery(queryReturnAll, null);
		List<Grupos> grupos = construirGruposPorCursor(cursor);
		return grupos;
	}

	/**
	 * At most one element: the group with the highest sequencialalteracao; an empty table gives an
	 * empty list.
	 */
	public List<Grupos> recuperarMaximo() {
		String queryReturnAll = "SELECT * FROM " + NOME_TABELA + " ORDER BY " + COLUNA_SEQUENCIALALTERACAO + " DESC LIMIT 1";
		Cursor cursor = dataBase.rawQuery(queryReturnAll, null);
		List<Grupos> grupos = construirGruposPorCursor(cursor);
		return grupos;
	}

	/**
	 * The text is appended as is after one space, so a filter needs its own WHERE; an empty string
	 * deletes all groups.
	 */
	public void deletarTodos(String clausulas) {
		String queryDeletar = "DELETE FROM " + NOME_TABELA;
		if (!clausulas.trim().equals("")) {
			queryDeletar += " " + clausulas;
			}
				dataBase.execSQL(queryDeletar);
	}

	/**
	 * Only the gru_codigo of the argument selects the row to remove.
	 */
	public void deletar(Grupos grupos) {
		String whereClausule = COLUNA_GRU_CODIGO + " = ? ";
		String whereArgs[] = new String[1];
		whereArgs[0] = String.valueOf(grupos.getGru_codigo());
		dataBase.delete(NOME_TABELA, whereClausule, whereArgs);
	}

	/**
	 * There is no insert fallback here, so a code missing from the table leaves it unchanged.
	 */
	public void editar(Grupos grupos) {
		ContentValues valores = gerarContentValuesGrupos(grupos);
		String whereClausule = COLUNA_GRU_CODIGO + " = ? ";
		String whereArgs[] = new String[1];
		whereArgs[0] = String.valueOf(grupos.getGru_codigo());
		dataBase.update(NOME_TABELA, valores, whereClausule, whereArgs);
	}

	/**
	 * Closes the shared handle. getInstance then opens a new one.
	 */
	public void fecharConexao() {
		if ((this.dataBase != null) && (this.dataBase.isOpen())) {
			this.dataBase.close();
			}
				}

	/**
	 * Builds one Grupos per row in cursor order; a null cursor gives an empty list, and a non-null
	 * one is closed in finally.
	 */
	private List<Grupos> construirGruposPorCursor(Cursor cursor) {
		List<Grupos> Gruposs = new ArrayList<Grupos>();
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						int indexGRU_CODIGO = cursor.getColumnIndex(COLUNA_GRU_CODIGO);
						int indexGRU_DESCRICAO = cursor.getColumnIndex(COLUNA_GRU_DESCRICAO);
						int indexSEQUENCIALALTERACAO = cursor.getColumnIndex(COLUNA_SEQUENCIALALTERACAO);
						int gru_codigo = cursor.getInt(indexGRU_CODIGO);
						String gru_descricao = cursor.getString(indexGRU_DESCRICAO);
						int sequencialalteracao = cursor.getInt(indexSEQUENCIALALTERACAO);
						Grupos grupos = new Grupos(gru_codigo, gru_descricao, sequencialalteracao);
						Gruposs.add(grupos);
						cursor.moveToNext();
						} while (!cursor.isAfterLast());
					}
						} finally {
				cursor.close();
			}
				}
		return Gruposs;
	}

	/**
	 * The key column is included so the same values work for both the update and the insert in
	 * salvar.
	 */
	private ContentValues gerarContentValuesGrupos(Grupos grupos) {
		ContentValues values = new ContentValues();
		values.put(COLUNA_GRU_CODIGO, grupos.getGru_codigo());
		values.put(COLUNA_GRU_DESCRICAO, grupos.getGru_descricao());
		values.put(COLUNA_SEQUENCIALALTERACAO, grupos.getSequencialalteracao());
		return values;
	}

}
