/*
 * Keeps Parametrosespeciais rows in a SQLite table keyed by the text column par_campo, behind one
 * shared DAO whose handle comes from PersistenceHelper. Writes build ContentValues with
 * gerarContentValuesParametrosespeciais and match on par_campo. Reads run SELECT queries and map
 * cursors with construirParametrosespeciaisPorCursor, and recuperarMaximo returns only the row
 * with the highest sequencialalteracao. After fecharConexao the DAO must be fetched again through
 * getInstance.
 */
package br.inf.nedel.atendimentotelecom.dados;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ParametrosespeciaisDAO
{

private static ParametrosespeciaisDAO instance;

public static final String NOME_TABELA = "Parametrosespeciais";

public static final String COLUNA_PAR_CAMPO = "par_campo";

public static final String COLUNA_PAR_VALOR = "par_valor";

public static final String COLUNA_SEQUENCIALALTERACAO = "sequencialalteracao";

public static final String SCRIPT_CRIACAO_TABELA = "CREATE TABLE " + NOME_TABELA + "(par_campo TEXT,  par_valor TEXT,  sequencialalteracao INTEGER,  PRIMARY KEY( par_campo ))";

public static final String SCRIPT_DELECAO_TABELA = "DROP TABLE IF EXISTS " + NOME_TABELA;

public static final String CAMPOS_TABELA = " par_campo ,  par_valor ,  sequencialalteracao";

private SQLiteDatabase dataBase = null;

private ParametrosespeciaisDAO (Context context)
{
PersistenceHelper persistenceHelper = PersistenceHelper.getInstance(context);
this.dataBase = persistenceHelper.getWritableDatabase();
}

public static ParametrosespeciaisDAO getInstance(Context context)
{
// The isOpen test makes a new DAO once fecharConexao has closed the handle, instead of returning
// the closed one.
if (instance == null || !instance.dataBase.isOpen())
instance = new ParametrosespeciaisDAO(context);
return instance;
}

public void salvar(Parametrosespeciais parametrosespeciais)
{
ContentValues valores = gerarContentValuesParametrosespeciais(parametrosespeciais);
String[] valoresParaSubstituir = new String[1];
// String.valueOf turns a null par_campo into the text "null", so the match is then made against
// that literal key.
valoresParaSubstituir[0] = String.valueOf(parametrosespeciais.getPar_campo());
// A par_campo with no row, such as a new key, leaves count at 0 and the record is inserted
// instead.
int count = this.dataBase.update(NOME_TABELA, valores, "par_campo = ? ", valoresParaSubstituir);
if (count <= 0)
{
this.dataBase.insert(NOME_TABELA, null, valores);
}
}

public List<Parametrosespeciais> recuperarTodos(String filtro, String ordenacao)
{
String queryReturnAll = "SELECT * FROM " + NOME_TABELA;
// Both arguments must be non-null because trim is called on them. Example: filtro
// "sequencialalteracao > 5" and ordenacao "par_campo" give SELECT * FROM Parametrosespeciais WHERE
// sequencialalteracao > 5 ORDER BY par_campo.
if (!filtro.trim().equals(""))
{
queryReturnAll += " WHERE " + filtro;
}

if (!ordenacao.trim().equals(""))
{
queryReturnAll += " ORDER BY " + ordenacao;
}
Cursor cursor = this.dataBase.rawQuery(queryReturnAll, null);
List<Parametrosespeciais> parametrosespeciais = construirParametrosespeciaisPorCursor(cursor);
return parametrosespeciais;
}

public List<Parametrosespeciais> recuperarMaximo()
{
// Sorting descending with LIMIT 1 leaves a single row: for values 3, 7 and 5 the list holds the
// row with 7. An empty table gives an empty list, and a tie returns one of the tied rows.
String queryReturnAll = "SELECT * FROM " + NOME_TABELA + " ORDER BY sequencialalteracao DESC LIMIT 1";
Cursor cursor = this.dataBase.rawQuery(queryReturnAll, null);
List<Parametrosespeciais> parametrosespeciais = construirParametrosespeciaisPorCursor(cursor);
return parametrosespeciais;

}


public void deletarTodos(String clausula)
{
String queryDeletar = "DELETE FROM " + NOME_TABELA;
if (!clausula.trim().equals(""))
{
// The clause is joined with one space and must include its keyword, e.g. "WHERE
// sequencialalteracao < 10"; blank text deletes every row.
queryDeletar += " " + clausula;
}
this.dataBase.execSQL(queryDeletar);
}

public void deletar(Parametrosespeciais parametrosespeciais)
{
String[] valoresParaSubstituir = new String[1];
valoresParaSubstituir[0] = String.valueOf(parametrosespeciais.getPar_campo());
this.dataBase.delete(NOME_TABELA, "par_campo = ? ", valoresParaSubstituir);
}

public void editar(Parametrosespeciais parametrosespeciais)
{
ContentValues valores = gerarContentValuesParametrosespeciais(parametrosespeciais);
String[] valoresParaSubstituir = new String[1];
valoresParaSubstituir[0] = String.valueOf(parametrosespeciais.getPar_campo());
// Updates only; a par_campo with no row stays absent because nothing is inserted afterwards.
this.dataBase.update(NOME_TABELA, valores, "par_campo = ? ", valoresParaSubstituir);
}

/**
 * Closes the shared handle; getInstance then opens a new one.
 */
public void fecharConexao()
{
if ((this.dataBase != null) && (this.dataBase.isOpen()))
this.dataBase.close();
}

private List<Parametrosespeciais> construirParametrosespeciaisPorCursor(Cursor cursor)
{
List<Parametrosespeciais> Parametrosespeciaiss = new ArrayList<Parametrosespeciais>();

if (cursor != null)
{
try
{
// No rows means moveToFirst returns false and an empty list comes back, just as for a null cursor.
if (cursor.moveToFirst())
{
do
{
// Looking columns up by name means these constants must match the columns created by
// SCRIPT_CRIACAO_TABELA.
int indexPAR_CAMPO = cursor.getColumnIndex(COLUNA_PAR_CAMPO);
int indexPAR_VALOR = cursor.getColumnIndex(COLUNA_PAR_VALOR);
int indexSEQUENCIALALTERACAO = cursor.getColumnIndex(COLUNA_SEQUENCIALALTERACAO);

String par_campo = cursor.getString(indexPAR_CAMPO);
String par_valor = cursor.getString(indexPAR_VALOR);
int sequencialalteracao = cursor.getInt(indexSEQUENCIALALTERACAO);

Parametrosespeciais parametrosespeciais = new Parametrosespeciais(par_campo, par_valor, sequencialalteracao);
Parametrosespeciaiss.add(parametrosespeciais);
}
while (cursor.moveToNext());
}
}
finally
{
// Closing in finally releases the cursor even if reading a row throws.
cursor.close();
}
}
return Parametrosespeciaiss;
}

private ContentValues gerarContentValuesParametrosespeciais(Parametrosespeciais parametrosespeciais)
{
ContentValues values = new ContentValues();
// The key column is written too, so an update by par_campo sets it to the same value.
values.put(COLUNA_PAR_CAMPO, parametrosespeciais.getPar_campo());
values.put(COLUNA_PAR_VALOR, parametrosespeciais.getPar_valor());
values.put(COLUNA_SEQUENCIALALTERACAO, parametrosespeciais.getSequencialalteracao());
return values;
}
}
