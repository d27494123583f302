/*
 * Keeps Parametros records in the Parametros SQLite table behind one shared DAO, whose writable
 * handle comes from PersistenceHelper. Writes go through gerarContentValuesParametros and find
 * rows by par_id. Reads add optional WHERE and ORDER BY text onto SELECT * and map rows with
 * construirParametrosPorCursor. Once fecharConexao closes the handle, a new DAO must be obtained
 * from getInstance.
 */
package br.inf.nedel.atendimentotelecom.dados;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ParametrosDAO
{

private static ParametrosDAO instance;

public static final String NOME_TABELA = "Parametros";

public static final String COLUNA_PAR_ID = "par_id";

public static final String COLUNA_PAR_VERSAOAPK = "par_versaoapk";

public static final String COLUNA_PAR_IDEMPRESA = "par_idempresa";

public static final String SCRIPT_CRIACAO_TABELA = "CREATE TABLE " + NOME_TABELA + "(par_id INTEGER,  par_versaoapk TEXT,  par_idempresa INTEGER,  PRIMARY KEY( par_id ))";

public static final String SCRIPT_DELECAO_TABELA = "DROP TABLE IF EXISTS " + NOME_TABELA;

public static final String CAMPOS_TABELA = " par_id ,  par_versaoapk ,  par_idempresa";

private SQLiteDatabase dataBase = null;

private ParametrosDAO (Context context)
{
PersistenceHelper persistenceHelper = PersistenceHelper.getInstance(context);
this.dataBase = persistenceHelper.getWritableDatabase();
}

public static ParametrosDAO getInstance(Context context)
{
// A closed handle forces a new instance, so callers keep getting an open database.
if (instance == null || !instance.dataBase.isOpen())
instance = new ParametrosDAO(context);
return instance;
}

public void salvar(Parametros parametros)
{
ContentValues valores = gerarContentValuesParametros(parametros);
String[] valoresParaSubstituir = new String[1];
valoresParaSubstituir[0] = String.valueOf(parametros.getPar_id());
// update reports the rows changed; on a first save of, say, par_id 1, no row matches, count is 0
// and an insert follows.
int count = this.dataBase.update(NOME_TABELA, valores, "par_id = ? ", valoresParaSubstituir);
if (count <= 0)
{
this.dataBase.insert(NOME_TABELA, null, valores);
}
}

public List<Parametros> recuperarTodos(String filtro, String ordenacao)
{
String queryReturnAll = "SELECT * FROM " + NOME_TABELA;
// Neither argument may be null, since trim is called on it. Example: filtro "par_idempresa = 3"
// and ordenacao "par_id" give SELECT * FROM Parametros WHERE par_idempresa = 3 ORDER BY par_id.
if (!filtro.trim().equals(""))
{
queryReturnAll += " WHERE " + filtro;
}

if (!ordenacao.trim().equals(""))
{
queryReturnAll += " ORDER BY " + ordenacao;
}
Cursor cursor = this.dataBase.rawQuery(queryReturnAll, null);
List<Parametros> parametros = construirParametrosPorCursor(cursor);
return parametros;
}

public void deletarTodos(String clausula)
{
String queryDeletar = "DELETE FROM " + NOME_TABELA;
if (!clausula.trim().equals(""))
{
// The clause is appended after a single space and needs its own keyword, e.g. "WHERE par_id <> 1";
// blank text empties the table.
queryDeletar += " " + clausula;
}
this.dataBase.execSQL(queryDeletar);
}

public void deletar(Parametros parametros)
{
String[] valoresParaSubstituir = new String[1];
valoresParaSubstituir[0] = String.valueOf(parametros.getPar_id());
this.dataBase.delete(NOME_TABELA, "par_id = ? ", valoresParaSubstituir);
}

public void editar(Parametros parametros)
{
ContentValues valores = gerarContentValuesParametros(parametros);
String[] valoresParaSubstituir = new String[1];
valoresParaSubstituir[0] = String.valueOf(parametros.getPar_id());
// Only existing rows change; a par_id with no row is not inserted, unlike salvar.
this.dataBase.update(NOME_TABELA, valores, "par_id = ? ", valoresParaSubstituir);
}

/**
 * Closes the shared handle; getInstance then opens a new one.
 */
public void fecharConexao()
{
if ((this.dataBase != null) && (this.dataBase.isOpen()))
this.dataBase.close();
}

private List<Parametros> construirParametrosPorCursor(Cursor cursor)
{
List<Parametros> Parametross = new ArrayList<Parametros>();

if (cursor != null)
{
try
{
// With no rows moveToFirst is false and the list stays empty; a null cursor also yields an empty
// list.
if (cursor.moveToFirst())
{
do
{
int indexPAR_ID = cursor.getColumnIndex(COLUNA_PAR_ID);
int indexPAR_VERSAOAPK = cursor.getColumnIndex(COLUNA_PAR_VERSAOAPK);
int indexPAR_IDEMPRESA = cursor.getColumnIndex(COLUNA_PAR_IDEMPRESA);

// Index lookups by name rely on SELECT * returning the columns named in SCRIPT_CRIACAO_TABELA.
int par_id = cursor.getInt(indexPAR_ID);
String par_versaoapk = cursor.getString(indexPAR_VERSAOAPK);
int par_idempresa = cursor.getInt(indexPAR_IDEMPRESA);

Parametros parametros = new Parametros(par_id, par_versaoapk, par_idempresa);
Parametross.add(parametros);
}
while (cursor.moveToNext());
}
}
finally
{
// The finally block closes the cursor even when reading a row throws.
cursor.close();
}
}
return Parametross;
}

private ContentValues gerarContentValuesParametros(Parametros parametros)
{
ContentValues values = new ContentValues();
// par_id is written as well, so an update rewrites the key with its own value.
values.put(COLUNA_PAR_ID, parametros.getPar_id());
values.put(COLUNA_PAR_VERSAOAPK, parametros.getPar_versaoapk());
values.put(COLUNA_PAR_IDEMPRESA, parametros.getPar_idempresa());
return values;
}
}
