/*
 * Runs a background service that periodically synchronizes the local SQLite database
 * "Atendimentotecnico" with a server over a TCP socket, one line per message with fields joined by
 * the character 0x02. PrincipalThread waits the configured interval and then starts ClientThread,
 * which connects, authenticates with AUT, uploads pending local rows, requests table updates and
 * acknowledges new protocols. Every request goes through enviaMensagem, which blocks until
 * recebeutudo is set, normally by EntradaThread once it has read the same socket and applied the
 * reply to the database. The threads coordinate only through shared fields such as socketServico,
 * recebeutudo, deuerrosocket, estarodando, tabelasolicitada and campostabela. encerraSocket either
 * retries once on the second configured address or releases the attempt, and progress and errors
 * go to SharedPreferences and, when enabled, a log table.
 */
package br.inf.nedel.atendimentotelecom;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import br.inf.nedel.atendimentotelecom.dados.Cond_pgto;
import br.inf.nedel.atendimentotelecom.dados.Cond_pgtoDAO;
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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * State shared by the inner threads lives in plain instance fields, and every handoff between
 * threads is a flag that the waiting side polls with Thread.sleep.
 */
public class EnviarDados extends Service implements Runnable {
	/**
	 * Log tag used by most Log calls of the service.
	 */
	private static final String CATEGORIA = "SERVIÇO";
	/**
	 * Field separator of the wire format, code 0x02; the same value joins outgoing fields and
	 * splits received lines.
	 */
	char caracter = 0x02;
	/**
	 * String form of caracter, needed for concatenation and String.split; 0x02 has no special
	 * meaning in a regular expression, so split treats it literally.
	 */
	String separador = caracter + "";

	/**
	 * Socket of the current attempt: ClientThread creates it, EntradaThread waits for it and reads
	 * from it, enviaMensagem writes to it and PrincipalThread probes it. It is null until the
	 * first attempt, and the first probe in PrincipalThread catches the exception that raises.
	 */
	private Socket socketServico;
	
	/**
	 * Port of the current attempt; PrincipalThread overwrites it from the conexao_Porta preference
	 * before each attempt and encerraSocket swaps in SERVERPORT2 for the retry, so the 21111
	 * default lasts only until the first attempt.
	 */
	public static int SERVERPORT = 21111;
	public static int SERVERPORT2 = 0;
	/**
	 * Static, so every thread sees the same address; encerraSocket replaces it with SERVER_IP2 on
	 * a retry until PrincipalThread reloads the preferences.
	 */
	public static String SERVER_IP ="";
	/**
	 * A non-blank value here is what arms the single retry on the second address.
	 */
	public static String SERVER_IP2 ="";

    Thread enviarDadosThread;
    /**
     * Current PrincipalThread; reiniciarServico replaces it at the end of each cycle.
     */
    Thread principalThreadServico;
    /**
     * ClientThread of the current attempt; encerraSocket replaces it for the retry or clears it.
     */
    Thread clientThreadServico;
    /**
     * EntradaThread of the current attempt, created unstarted next to its ClientThread and started
     * by that ClientThread once the connection succeeds.
     */
    Thread entradaThreadServico;

    BufferedReader inServico;
    /**
     * Rebuilt around the socket's output stream on every enviaMensagem; EntradaThread closes it
     * when the input stream ends or fails.
     */
    BufferedWriter outServico;


    /**
     * True while an attempt is in progress, so PrincipalThread starts no second one;
     * encerraSocket's final branch, a blank received line and each new PrincipalThread clear it.
     */
    private boolean estarodando = false;
    /**
     * Keeps PrincipalThread's loop going; onStop and onDestroy clear it, while onStartCommand and
     * reiniciarServico set it.
     */
    private boolean ativo;

     /**
      * Passes completed by the running PrincipalThread loop; the second pass finds it above zero
      * and ends the loop so a fresh thread takes over.
      */
     protected int count;

	/**
	 * Version reported by the server in field 2 of RET_AUT, compared with versaoapk.
	 */
	private String versaoservidor = "";
	
	/**
	 * Key handed to SimpleCrypto in both directions when criptografar is true.
	 */
	String chavecriptografia = "CHAVE_CRIPTOGRAFIA";
	/**
	 * When true, enviaMensagem ciphers each outgoing line and EntradaThread deciphers each
	 * incoming one.
	 */
	boolean criptografar = false;
	/**
	 * Whether the second address is still to be tried; set before each attempt from SERVER_IP2 and
	 * cleared by encerraSocket when it starts the retry, so an attempt retries at most once.
	 */
	boolean tentarnovamente = true;
	/**
	 * Gates the download phase of ClientThread.
	 */
	Boolean buscadados = true;
	/**
	 * Change sequence sent with each BUSCA or BUSCA_PROTOCOLO request, taken from the highest
	 * sequencialalteracao stored locally for the requested table when a row exists.
	 */
	Integer sequencialalteracao = 0;
	/**
	 * Set from RET_AUT: true when field 1 is anything but S. It chooses between the sync branch
	 * and the local wipe, and 9999 replies are ignored while it is true.
	 */
	Boolean sempermissao = false;
	/**
	 * True from a successful connect until encerraSocket or a failure; PrincipalThread requires it
	 * false before a new attempt.
	 */
	Boolean conectado = false;
	/**
	 * Tells PrincipalThread the current attempt is over: set when the reader stops or an I/O step
	 * fails, and reset to false when a retry on the second address starts.
	 */
	Boolean deuerrosocket = false;
	/**
	 * Handshake between enviaMensagem and EntradaThread: enviaMensagem clears it and sleeps until
	 * the reader, a send failure or encerraSocket sets it again.
	 */
	Boolean recebeutudo = false;
	/**
	 * Set by ClientThread once all requests of the attempt are sent; only then does a 9999 reply
	 * record the update date.
	 */
	Boolean envioufinalizador = false;	
	/**
	 * Company id from the IDEMPRESA preference, sent as the third AUT field.
	 */
	String idempresa = "";
    /**
     * Set by PrincipalThread; while it is true onStartCommand starts no extra thread.
     */
    Boolean temservicorodando = false;

    /**
     * versionName of the installed package, read when PrincipalThread starts; it stays empty if
     * the lookup fails, which turns off the version comparison in RET_AUT.
     */
    String versaoapk = "";
    /**
     * Set from RET_AUT when versaoapk and versaoservidor are both non-empty and differ; while true
     * ClientThread notifies instead of syncing.
     */
    private Boolean precisaatualizar = false;
	
	/**
	 * Table or join named by the current request; EntradaThread accepts RET_BUSCA and
	 * RET_BUSCA_PROTOCOLO rows only when their field 1 equals it, so it must be set before the
	 * request is sent.
	 */
	String tabelasolicitada = "";
	/**
	 * Column list of the current request; EntradaThread reuses it as the INSERT column list for
	 * RET_BUSCA rows.
	 */
	String campostabela = "";
	/**
	 * Limits the update notification to one per service instance.
	 */
	Boolean notificouusuario = false;
	/**
	 * Poll interval in ms of the wait in enviaMensagem; replaced by the TEMPOESPERA parameter when
	 * that row exists.
	 */
	Integer tempoespera = 100;
    /**
     * Pause in ms after each reply before the next request; replaced by TEMPOESPERADEPOISTUDO when
     * present.
     */
    Integer tempoesperadepoistudo = 100;
    /**
     * Seconds PrincipalThread sleeps before each attempt, replaced by INTERVALOATUALIZACAO when
     * present; 60 gives a sleep of 60000 ms.
     */
    int segundos = 60;
    Boolean encerrousocket = false;

	/**
	 * Returns null, so clients cannot bind; the service only runs as a started service.
	 */
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
    /**
     * Starts the first PrincipalThread as soon as the service is created, before any
     * onStartCommand arrives.
     */
    public void onCreate() {
        Log.i(CATEGORIA, "Criou");
		gravarLog("Criou");
         IniciaSincronizacaodeDados();
    }

    /**
     * Zeroes count and sets ativo on every start request; the extra thread starts only while
     * temservicorodando is false, that is before the first PrincipalThread has begun its run.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        count = 0;
        ativo = true;

        if (!temservicorodando) {
            enviarDadosThread = new Thread(this, "EnviarDados");
            enviarDadosThread.start();
        }
        return super.onStartCommand(intent, flags, startId);    	
    }

    @Override
    public void run() {
    }

    /**
     * Marks the service as stopped in preferences and clears ativo, so PrincipalThread's loop
     * leaves at its next check.
     */
    public void onStop() {
        SharedPreferences settings = getSharedPreferences(Rotinas.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("RodouServico", "N");
        editor.putString("ServicoParalisado", Rotinas.getCurrentDateTime());
        editor.commit();

        ativo = false;
        Log.i(CATEGORIA, "OnStop Serviço");
		gravarLog("OnStop Serviço");
    }

    /**
     * Records the destruction time and clears ativo; the running PrincipalThread finishes its
     * current pass and restarts only if that pass had already set rodarnovamente.
     */
    public void onDestroy() {
        SharedPreferences settings = getSharedPreferences(Rotinas.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("RodouServico", "N");
        editor.putString("ServicoDestruido", Rotinas.getCurrentDateTime());
        editor.commit();

        ativo = false;
        Log.i(CATEGORIA, "Parou serviço");
		gravarLog("Parou Serviço");
    }


    /**
     * Reader thread: consumes every reply line on socketServico, applies it to the local database
     * and releases the waiting enviaMensagem by setting recebeutudo, until the stream ends or
     * fails.
     */
    class EntradaThread implements Runnable {
        public void run() {
            Log.d(CATEGORIA, "Thread 3 Iniciando");
			gravarLog("Thread 3 Iniciando");
        	// One database handle serves all RET_BUSCA inserts and is closed on each way out; the
        	// other reply types open their own short-lived handles.
        	SQLiteDatabase banco = openOrCreateDatabase("Atendimentotecnico", Context.MODE_PRIVATE, null);
        	// Rows of the current transfer received so far, compared with the running number each
        	// row carries.
        	int contadorRecebimento = 0;
            // Rows announced by the last CONT_BUSCA; 0 until one arrives.
            int numeroRegistros = 0;

        	String inputLine;
			BufferedReader in = null;
			try {
                // The reader may start before ClientThread has assigned the socket, so it polls
                // every 100 ms; ISO-8859-1 maps each byte to one char, the same encoding
                // enviaMensagem writes with.
                while (socketServico == null) { Thread.sleep(100); }
				in = new BufferedReader(new InputStreamReader(socketServico.getInputStream(), "ISO-8859-1"));
			} catch (IOException errosockettre) {
				deuerrosocket = true;
				Log.d("SOCKET","ERROSOCKET4:");
				gravarLog("ERROSOCKET4:"+errosockettre.getMessage());
				errosockettre.printStackTrace();
			} catch (InterruptedException errosocket5) {
				Log.d("SOCKET","ERROSOCKET5:");
				gravarLog("ERROSOCKET5:"+errosocket5.getMessage());
				deuerrosocket = true;
				errosocket5.printStackTrace();
			}
			if (in == null) {
				// No stream to read: the request waiting for a reply ends with the error
				recebeutudo = true;
				banco.close();
				return;
			}
				
			while (true) {
				try {
					// Blocks until a full line arrives; readLine returns null at end of stream and
					// throws once the socket is closed, which is how a finished attempt ends this
					// loop.
					inputLine = in.readLine();
					if (inputLine == null ) {
						// Fim do fluxo: a request still waiting ends with the error; fecha banco e canais
						deuerrosocket = true;
						recebeutudo = true;
						banco.close();
						try {
							in.close();
							outServico.close();
						} catch (IOException e1) {
							gravarLog("Erro 1 ao fechar in" + e1.getMessage());
						}
						break;
					}
					// Leading and trailing whitespace is dropped before deciphering and parsing.
					inputLine = inputLine.trim();
					if (criptografar) {
						try {
							// On a deciphering error the stack trace is printed and the line is
							// parsed as received.
							inputLine = SimpleCrypto.decipher(chavecriptografia, inputLine.trim());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

                    // An empty line is taken as a broken connection, not as a message.
                    if (!inputLine.trim().equals(""))  {
                        Log.d("LOG","Recebeu: " + inputLine);
                        // Field 0 names the reply type and the remaining fields depend on it; the
                        // tests below are independent ifs, each selected only by field 0.
                        String[] resultados = inputLine.split(separador);
                        //
                        // Valida se está autorizado
                        //
                        if(resultados[0].equals("RET_AUT")) {
                            // RET_AUT answers AUT: field 1 S authorizes the device and field 2
                            // then carries the server version, while any other field 1 marks it
                            // unauthorized; the outcome is kept in sempermissao and the
                            // DispositivoLiberado preference.
                            if (!resultados[1].equals("S")) {
                                sempermissao = true;
                                SharedPreferences settings = getSharedPreferences(Rotinas.getPrefsName(), Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("DispositivoLiberado", "Não");
                                editor.commit();
                            } else {
                                sempermissao = false;
                                SharedPreferences settings = getSharedPreferences(Rotinas.getPrefsName(), Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("DispositivoLiberado", "Sim");
                                editor.commit();

                                versaoservidor = resultados[2];
                                Log.d(CATEGORIA, "Servidor:" + versaoservidor + " - Cliente: " + versaoapk);
                                gravarLog("Servidor:" + versaoservidor + " - Cliente: " + versaoapk);
                                //Validar se precisa atualizar o aplicativo
                                if (!versaoapk.equals("") && !versaoservidor.equals("")) {
                                    // Any difference counts, not only an older client: client 1.5
                                    // against server 1.4 also sets precisaatualizar.
                                    if (!versaoapk.equals(versaoservidor)) {
                                        Log.d("ATUALIZAR", "PRECISA ATUALIZAR VERSÃO. Servidor:" + versaoservidor + " - Cliente: " + versaoapk);
                                        gravarLog("PRECISA ATUALIZAR VERSÃO. Servidor:" + versaoservidor + " - Cliente: " + versaoapk);
                                        precisaatualizar = true;
                                    } else {
                                        precisaatualizar = false;
                                    }
                                }
                            }
                            // Released for both outcomes, so the AUT call in ClientThread returns
                            // and can read sempermissao and precisaatualizar.
                            recebeutudo = true;
                        }
                        // One downloaded row of a BUSCA; rows whose field 1 differs from the table
                        // asked for are ignored.
                        if(resultados[0].equals("RET_BUSCA") && tabelasolicitada.equals(resultados[1].trim())) {
                            contadorRecebimento++;
                            // Field 2 is the row's running number and must equal the local count:
                            // with CONT_BUSCA announcing 3, rows numbered 1, 2 and 3 are stored
                            // and the third releases the request, while a row numbered 2 arriving
                            // first ends the transfer as an error.
                            if (contadorRecebimento == Integer.parseInt(resultados[2])) {
                                Object[] valores = valoresSql(resultados[3]);
                                // One ? per parsed value; for Grupos with columns gru_codigo,
                                // gru_descricao, sequencialalteracao and field 3 "7,'Cabos',12"
                                // this binds 7, Cabos and 12, and INSERT OR REPLACE overwrites a
                                // row with the same key.
                                String sql = "INSERT OR REPLACE INTO " + tabelasolicitada + "(" + campostabela + ") VALUES(" + TextUtils.join(",", Collections.nCopies(valores.length, "?")) + ");";
                                banco.execSQL(sql, valores);
                                // numeroRegistros comes from the CONT_BUSCA sent before the rows;
                                // if none came it stays 0 and no row count can match it.
                                if (numeroRegistros == contadorRecebimento) {
                                    recebeutudo = true;
                                }
                            } else {
                                Log.d("SOCKET", "ERROSOCKET6:");
                                gravarLog("ERROSOCKET6:");
                                deuerrosocket = true;
                                recebeutudo = true;
                            }
                        }
                        // Like RET_BUSCA, but for the protocol join requested by BUSCA_PROTOCOLO;
                        // the rows go into the local PROTOCOLO table.
                        if (resultados[0].equals("RET_BUSCA_PROTOCOLO") && tabelasolicitada.equals(resultados[1].trim())) {
                            contadorRecebimento = contadorRecebimento + 1;
                            if (contadorRecebimento == Integer.parseInt(resultados[2])) {
                                // Replaces the remote column list with the 36 local PROTOCOLO
                                // columns, emp_id first, so each row's value list must hold 36
                                // values in this order.
                                campostabela = " emp_id ,  prot_id ,  eta_id ,  realizado ,  prot_tecnico ,  eta_datahora ,  prot_usuarioabertura ,  prot_login ,  prot_codcliente ,  prot_solicitante ,  prot_resumosolicitacao ,  prot_idextenso ,  prot_datalimite ,  prot_data ,  prot_endereco ,  prot_bairro ,  cid_nome ,  cid_uf ,  prot_planoatual ,  prot_mac ,  prot_senhaautenticacao ,  prot_senhawpa ,  prot_ipfixo ,  eta_descricaocadastro ,  eta_exigedescricao ,  sequencialalteracao ,  prot_pegou ,  cli_razao ,  tp_descricao ,  prot_telefone ,  prot_celular ,  tel_linha ,  tel_usuario ,  tel_servidor ,  tel_senha ,  prot_tecnicoauxiliar";
                                Object[] valores = valoresSql(resultados[3]);
                                String sql = "INSERT OR REPLACE INTO PROTOCOLO(" + campostabela + ") VALUES(" + TextUtils.join(",", Collections.nCopies(valores.length, "?")) + ");";
                                Log.d("Socket", "SQL: " + sql);
                                gravarLog("SQL: " + sql);
                                banco.execSQL(sql, valores);
                                if (numeroRegistros == contadorRecebimento) {
                                    recebeutudo = true;
                                }
                            } else {
                                Log.d("SOCKET", "ERROSOCKET6:");
                                gravarLog("ERROSOCKET6:");
                                deuerrosocket = true;
                                recebeutudo = true;
                            }
                        }
                        // Confirms a PEGOU_PROTOCOLO: fields 1 to 4 are company, protocol, stage
                        // and technician of the row marked as taken; it does not set recebeutudo.
                        if (resultados[0].equals("RET_PEGOU_PROTOCOLO")) {
                            SQLiteDatabase bancoretprotocolo = openOrCreateDatabase("Atendimentotecnico", Context.MODE_PRIVATE, null);
                            Log.d("RET_PROTOCOLO", "Retorno protocolo antes de gravar...");
                            gravarLog("Retorno protocolo antes de gravar...");
                            bancoretprotocolo.execSQL("UPDATE PROTOCOLO SET PROT_PEGOU = 'S' WHERE EMP_ID = ? AND PROT_ID = ? AND  ETA_ID = ? AND PROT_TECNICO = ?;",
                                    new Object[]{resultados[1], resultados[2], resultados[3], resultados[4]});
                            Log.d("RET_PROTOCOLO", "Retorno protocolo DEPOIS de gravar...");
                            gravarLog("Retorno protocolo DEPOIS de gravar...");
                            bancoretprotocolo.close();
                        }
                        // Confirms a GRAVA_ESPECIAL upload: field 1 names the kind and field 2 the
                        // key of the local row to mark as sent, which keeps it out of later
                        // uploads.
                        if (resultados[0].equals("RET_GRAVA_ESPECIAL")) {
                            SQLiteDatabase bancoretgravaespecial = openOrCreateDatabase("Atendimentotecnico", Context.MODE_PRIVATE, null);
                            if (resultados[1].equals("HISTORICO")) {
                                bancoretgravaespecial.execSQL("UPDATE PROTOCOLO_HISTORICO SET HIS_TRANSMITIDO = 'S' WHERE SEQUENCIAL = ?", new Object[]{resultados[2]});
                            }
                            if (resultados[1].equals("ITEM")) {
                                bancoretgravaespecial.execSQL("UPDATE PROTOCOLO_ITENS SET EXPORTADO = 'S' WHERE ID = ?", new Object[]{resultados[2]});
                            }
                            if (resultados[1].equals("ETAPAS")) {
                                // Stage rows also match on PROT_CONCLUIU, taken from field 3
                                // through valoresSql, so a quoted value is compared without its
                                // quotes.
                                bancoretgravaespecial.execSQL("UPDATE PROTOCOLO_ETAPAS SET INFO_TRANSMITIU = 'S' WHERE SEQUENCIAL = ? AND PROT_CONCLUIU = ?", new Object[]{resultados[2], valoresSql(resultados[3])[0]});
                            }
                            if (resultados[1].equals("PROTOCOLODEVOLVIDO")) {
                                bancoretgravaespecial.execSQL("UPDATE PROTOCOLO_DEVOLVER SET EXPORTADO = 'S' WHERE DEV_ID = ?", new Object[]{resultados[2]});
                            }
                            bancoretgravaespecial.close();
                        }
                        // Announces in field 2 how many rows the next transfer holds and restarts
                        // the row count.
                        if (resultados[0].equals("CONT_BUSCA")) {
                            numeroRegistros = Integer.parseInt(resultados[2]);
                            contadorRecebimento = 0;
                            Log.d("Socket", "Número de Registros: " + resultados[2]);
                            gravarLog("Número de Registros: " + resultados[2]);
                        }
                        if (resultados[0].equals("RET_BUSCA_SEQUENCIAL")) {
                        }
                        // Returns the server sequence for a row that had none: field 1 is the
                        // condition naming the local row, field 2 the kind and field 3 the new
                        // number.
                        if (resultados[0].equals("RET_BUSCA_SEQUENCIAL_ESPECIAL")) {
                            SQLiteDatabase bancosequcliente = openOrCreateDatabase("Atendimentotecnico", Context.MODE_PRIVATE, null);
                            List<Object> argumentos = new ArrayList<Object>();
                            // The new number is added first because it binds the SET placeholder,
                            // and condicaoSql appends the condition values after it; field 1
                            // "HIS_ID = 5 AND EMP_ID = 2" with field 3 "17" binds 17, 5 and 2.
                            argumentos.add(resultados[3]);
                            String onde = condicaoSql(resultados[1], argumentos);
                            if (resultados[2].equals("HISTORICO")) {
                                bancosequcliente.execSQL("UPDATE PROTOCOLO_HISTORICO SET SEQUENCIAL = ? WHERE " + onde + " ;", argumentos.toArray());
                            }
                            if (resultados[2].equals("ETAPAS")) {
                                bancosequcliente.execSQL("UPDATE PROTOCOLO_ETAPAS SET SEQUENCIAL = ? WHERE " + onde + " ;", argumentos.toArray());
                            }
                            if (resultados[2].equals("ITEM")) {
                                bancosequcliente.execSQL("UPDATE PROTOCOLO_ITENS SET SEQ = ? WHERE " + onde + " ;", argumentos.toArray());
                            }
                            bancosequcliente.close();
                        }
                        if (resultados[0].equals("RET_GRAVA_REGISTRO")) {
                        }
                        // A 9999 line releases the waiting request while the device is authorized;
                        // once ClientThread has sent all its requests and no update is pending, it
                        // also records the date of the last successful update.
                        if (resultados[0].equals("9999") && sempermissao == false) {
                            Log.d("ATUALIZAR", "Chegou aqui 3");
                            gravarLog("Chegou aqui 3");
                            recebeutudo = true;
                            if (envioufinalizador && !precisaatualizar) {
                                Log.d("ATUALIZAR", "Chegou aqui 4");
                                gravarLog("Chegou aqui 4");
                                SharedPreferences settings = getSharedPreferences("PreferencesAtendimentoTelecom", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("data_atualizacao", Rotinas.getCurrentDate());
                                editor.putString("atualizacaoOK", "S");
                                editor.commit();
                            }
                        }
                    } else {
                        // Clears the connection flags and calls encerraSocket, which may start the
                        // retry on the second address.
                        Log.d("SOCKET","LINHA em branco - sem informações");
                        gravarLog("LINHA em branco - sem informações");
                        deuerrosocket = true;
                        recebeutudo = true;
                        conectado = false;
                        estarodando = false;
                        encerraSocket();
                    }

				} catch (IOException errosocket7) {
					// Any read failure, including the one caused by ClientThread closing the
					// socket after a finished attempt, closes both streams, marks the attempt
					// over, clears AtualizandoAutomaticamente and leaves the loop.
					Log.d("SOCKET","ERROSOCKET7:"+errosocket7.getMessage());
					gravarLog("ERROSOCKET7:"+errosocket7.getMessage());
					try {
						in.close();
		            	outServico.close();
					} catch (IOException e) {
						gravarLog("Erro 2 ao fechar in" + e.getMessage());
					}
					deuerrosocket = true;
					recebeutudo = true;
					SharedPreferences settings = getSharedPreferences("PreferencesAtendimentoTelecom", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("AtualizandoAutomaticamente", "N");
					editor.commit();
					banco.close();
					errosocket7.printStackTrace();
					break;
				}
				
			}  // fim do while true
			
			// Reached whenever the read loop ends by break.
			gravarLog("Depois de encerrar o socket7");
        }  // Fim do run

    } //fim da Class


	/**
	 *
	 *  Thread de envio e recebimento
	 *
	 */
	class ClientThread implements Runnable {
        // This attempt's own socket: after a failed attempt starts the one on address 2, the
        // shared socketServico is already the new attempt's.
        private Socket socketCliente;

        /**
         * Runs one synchronization attempt on SERVER_IP and SERVERPORT: connect, authenticate,
         * then upload, download and acknowledge, each step a blocking enviaMensagem whose reply is
         * applied before the next step reads the tables.
         */
        public void run() {
			Log.d(CATEGORIA,"Thread 2 Iniciando - IP Servidor: "+SERVER_IP);
			gravarLog("Thread 2 Iniciando - IP Servidor: "+SERVER_IP);
			SharedPreferences settings;
			SharedPreferences.Editor editor;

			try {
				Log.d(CATEGORIA, "INICIANDO SOCKET");
				gravarLog("INICIANDO SOCKET");
				// Clearing the shared socket makes a waiting EntradaThread poll until the new one
				// is assigned, and clearing envioufinalizador stops 9999 replies of this attempt
				// from recording success early.
				socketServico = null;
				envioufinalizador = false;
				socketServico = socketCliente = new Socket();
				// Waits at most 10000 ms; a timeout or refusal throws an IOException handled by
				// the catch blocks below, which may hand over to the second address.
				socketServico.connect(new InetSocketAddress(SERVER_IP, SERVERPORT),10000);
				
				Log.d(CATEGORIA, "CONECTOU");
				gravarLog("CONECTOU");
				if(socketServico.isConnected()){
					try {
						Thread.sleep(10);
					} catch (InterruptedException erro10) {
						Log.d(CATEGORIA, "Erro 9:"+erro10.getMessage());				  
						gravarLog("Erro 9:"+erro10.getMessage());
					}
					conectado = true;
					
					// Records that the server was reached and when, and marks an automatic update
					// as running.
					settings = getSharedPreferences("PreferencesAtendimentoTelecom", Context.MODE_PRIVATE);
					editor = settings.edit();
					editor.putString("SinConexaoInternet", "S");
					editor.putString("HoraConexaoInternet", Rotinas.formataDataHora(Rotinas.getCurrentDateTime()));
					editor.putString("AtualizandoAutomaticamente","S");
					editor.commit();

					// The reader must run before the first enviaMensagem, or nothing would set
					// recebeutudo and the call would never return; a Thread can start only once,
					// so each attempt gets a new EntradaThread.
					entradaThreadServico.start();
					try {
						Thread.sleep(10);
					} catch (InterruptedException erro11) {
						conectado = false;
						Log.d(CATEGORIA, "Erro 10:"+erro11.getMessage());				  
						gravarLog("Erro 10:"+erro11.getMessage());
						editor.putString("AtualizandoAutomaticamente","N");
						editor.commit();
					}
					// AUT carries the Android id, the company id and the app version; it returns
					// only after RET_AUT has set sempermissao and precisaatualizar, which the
					// branches below read.
					if (enviaMensagem("AUT" + separador + Rotinas.getIDAndroid(getApplicationContext()) + separador + idempresa + separador + versaoapk)) {
					  Log.d("Retornou", "Retorno Autenticação");
					  gravarLog("Retorno Autenticação");
					}

                    // An outdated app skips all data exchange; the notification opens AtualizarAPK
                    // and is shown once per service instance.
                    if (precisaatualizar == true) {
                        if (notificouusuario==false)
                        {
                            editor = getSharedPreferences("PreferencesAtendimentoTelecom", Context.MODE_PRIVATE).edit();
                            editor.putString("VersaoServidor", versaoservidor);
                            editor.commit();

                            Intent i = new Intent(EnviarDados.this, AtualizarAPK.class);
                            Rotinas.exibeNotificacao(EnviarDados.this, i , R.drawable.ic_launcher, "Atualizar Aplicação", versaoservidor + ":Necessário atualizar aplicação ", 0);
                            notificouusuario = true;

                        }
                    } else if (!sempermissao) {								
						Log.d(CATEGORIA, "COMEÇOU");
						gravarLog("COMEÇOU");
						Boolean enviardados = true;
						if (enviardados) {
							// ETAPAENVIO records in preferences the upload phase reached, from 1
							// to 7.
							editor.putString("ETAPAENVIO", "1");
							editor.commit();

							/*
							Historicos do Protocolo
							 */

							Protocolo_historicoDAO protocolo_historicoDAO = Protocolo_historicoDAO.getInstance(getBaseContext());
							// Phase 1: histories without a server sequence (SEQUENCIAL = 0) ask
							// for one, and each RET_BUSCA_SEQUENCIAL_ESPECIAL reply writes it to
							// the local row before the next request.
							List<Protocolo_historico> protocolo_historicoNaBase = protocolo_historicoDAO.recuperarTodos("SEQUENCIAL = 0", "his_id");
							if (protocolo_historicoNaBase.isEmpty() == false) {
								int i = 0;
								int contador = protocolo_historicoNaBase.size();
								while(contador > i) {
									Protocolo_historico protocolo_historicoRecuperado = protocolo_historicoNaBase.get(i);
									// Fields: request type, Android id, company, kind HISTORICO
									// and the local his_id.
									if (enviaMensagem("BUSCA_SEQUENCIAL_ESPECIAL" + separador + Rotinas.getIDAndroid(getApplicationContext()) + separador + protocolo_historicoRecuperado.getEmp_id() + separador + "HISTORICO" + separador + protocolo_historicoRecuperado.getHis_id())) {
										Log.d("Retornou", "Retornou de BUSCAR SEQUENCIAL PARA HISTORICO DO PROTOCOLO NO DISPOSITIVO MÓVEL ");
										gravarLog("Retornou de BUSCAR SEQUENCIAL PARA HISTORICO DO PROTOCOLO NO DISPOSITIVO MÓVEL ");
									}
									i++;
								}
							}
							editor.putString("ETAPAENVIO", "2");
							editor.commit();

							// Phase 2 queries again after phase 1, so histories numbered moments
							// ago go up in the same attempt; rows with HIS_TRANSMITIDO still 'N'
							// are sent in sequence order.
							protocolo_historicoNaBase = protocolo_historicoDAO.recuperarTodos("SEQUENCIAL > 0 AND HIS_TRANSMITIDO = 'N' ", "SEQUENCIAL");
							if (protocolo_historicoNaBase.isEmpty() == false) {
								int i = 0;
								int contador = protocolo_historicoNaBase.size();
								Log.i("CONTADOR","Número de Históricos:"+contador);
								gravarLog("Número de Históricos:"+contador);
								while(contador > i) {
									Protocolo_historico protocolo_historicoRecuperado = protocolo_historicoNaBase.get(i);
									// The server row travels as a column list plus a matching list
									// of SQL literals: text is quoted with inner quotes doubled,
									// so It's ok becomes 'It''s ok', and HIS_DATAHORACHEGADA is
									// sent as CURRENT_TIMESTAMP.
									if (enviaMensagem("GRAVA_ESPECIAL" + separador + Rotinas.getIDAndroid(getApplicationContext()) + separador + protocolo_historicoRecuperado.getEmp_id() + separador + "HISTORICO"+ separador +
											protocolo_historicoRecuperado.getSequencial() + separador
											+ "HIS_SEQU, PROT_ID, ETA_ID, PROT_TECNICO, HIS_DESCRICAO, HIS_DATAHORA, HIS_DATAHORACHEGADA" + separador
											+ protocolo_historicoRecuperado.getSequencial() + "," + protocolo_historicoRecuperado.getProt_id() + "," + protocolo_historicoRecuperado.getEta_id() + "," + protocolo_historicoRecuperado.getProt_tecnico()
											+ ",'" + String.valueOf(protocolo_historicoRecuperado.getHis_descricao()).replace("'", "''") + "','" + protocolo_historicoRecuperado.getHis_datahora()+"',CURRENT_TIMESTAMP")) {
										Log.d("Retornou", "Retornou de GRAVAÇÃO DO HISTORICO");
										gravarLog("Retornou de GRAVAÇÃO DO HISTORICO");
									}
									i++;
								}
							}
							editor.putString("ETAPAENVIO", "3");
							editor.commit();

							/*
							Etapas do protoocolo
							 */

							Protocolo_etapasDAO protocolo_etapasDAO = Protocolo_etapasDAO.getInstance(getBaseContext());

							// Phase 3: stages without a server sequence ask for one, identified by
							// protocol and stage.
							List<Protocolo_etapas> protocolo_etapasNaBase = protocolo_etapasDAO.recuperarTodos("SEQUENCIAL = 0", "PROT_ID");
							if (protocolo_etapasNaBase.isEmpty() == false) {
								int i = 0;
								int contador = protocolo_etapasNaBase.size();
								while(contador > i) {
									Protocolo_etapas protocolo_etapasRecuperado = protocolo_etapasNaBase.get(i);
									if (enviaMensagem("BUSCA_SEQUENCIAL_ESPECIAL" + separador + Rotinas.getIDAndroid(getApplicationContext()) + separador + protocolo_etapasRecuperado.getEmp_id() + separador + "ETAPAS"+ separador +
											protocolo_etapasRecuperado.getProt_id() + separador + protocolo_etapasRecuperado.getEta_id())) {
										Log.d("Retornou", "Retornou de BUSCAR SEQUENCIAL PARA ETAPAS DO PROTOCOLO NO DISPOSITIVO MÓVEL ");
										gravarLog("Retornou de BUSCAR SEQUENCIAL PARA ETAPAS DO PROTOCOLO NO DISPOSITIVO MÓVEL ");
									}
									i++;
								}
							}
							editor.putString("ETAPAENVIO", "4");
							editor.commit();

							// Phase 4: numbered stages still marked INFO_TRANSMITIU = 'N', queried
							// after phase 3 for the same reason as phase 2.
							protocolo_etapasNaBase = protocolo_etapasDAO.recuperarTodos("SEQUENCIAL > 0 AND INFO_TRANSMITIU = 'N' ", "SEQUENCIAL");
							if (protocolo_etapasNaBase.isEmpty() == false) {
								int i = 0;
								int contador = protocolo_etapasNaBase.size();
								while(contador > i) {
									Protocolo_etapas protocolo_etapasRecuperado = protocolo_etapasNaBase.get(i);
									// Unlike histories and items, stage values travel as separate
									// fields joined by separador and ending with a trailing
									// separator, not as SQL literals.
									if (enviaMensagem("GRAVA_ESPECIAL" + separador + Rotinas.getIDAndroid(getApplicationContext()) + separador +
											protocolo_etapasRecuperado.getEmp_id() + separador + "ETAPAS"+ separador +
											protocolo_etapasRecuperado.getSequencial() + separador + protocolo_etapasRecuperado.getProt_id() +
											separador + protocolo_etapasRecuperado.getEta_id() + separador + protocolo_etapasRecuperado.getProt_assumiu() +
											separador + protocolo_etapasRecuperado.getProt_iniciou() + separador + protocolo_etapasRecuperado.getProt_concluiu() +
											separador + protocolo_etapasRecuperado.getProt_visualizacao() + separador + Rotinas.tiraEnter(protocolo_etapasRecuperado.getProt_oquerealizou()) +
											separador + protocolo_etapasRecuperado.getProt_tecnico() + separador + protocolo_etapasRecuperado.getProt_nroitens() +
											separador + protocolo_etapasRecuperado.getProt_valoritens() + separador + protocolo_etapasRecuperado.getProt_condpgto()+
											separador)) {
										Log.d("Retornou", "Retornou de BUSCAR SEQUENCIAL PARA ETAPAS DO PROTOCOLO NO DISPOSITIVO MÓVEL ");
										gravarLog("Retornou de BUSCAR SEQUENCIAL PARA ETAPAS DO PROTOCOLO NO DISPOSITIVO MÓVEL ");
									}
									i++;
								}
							}
							
							editor.putString("ETAPAENVIO", "5");
							editor.commit();

							Protocolo_devolverDAO protocolo_devolverDAO = Protocolo_devolverDAO.getInstance(getApplicationContext());
				  			// Phase 5: protocol returns not yet exported go up with their motive,
				  			// and RET_GRAVA_ESPECIAL PROTOCOLODEVOLVIDO marks them exported.
				  			List<Protocolo_devolver> protocolo_devolverNaBase = protocolo_devolverDAO.recuperarTodos("EXPORTADO = 'N'", "DEV_ID");
				  			if (protocolo_devolverNaBase.isEmpty() == false) {
				  				int i = 0;
				      			int contador = protocolo_devolverNaBase.size();
				      			while(contador > i) {
				      				Protocolo_devolver protocolo_devolverRecuperado = protocolo_devolverNaBase.get(i);
				      				if (enviaMensagem("GRAVA_ESPECIAL" + separador + Rotinas.getIDAndroid(getApplicationContext()) + separador + 
				      						protocolo_devolverRecuperado.getEmp_id() + separador + "PROTOCOLODEVOLVIDO"+separador+ protocolo_devolverRecuperado.getDev_id() +
				      						separador + protocolo_devolverRecuperado.getProt_id() + separador + protocolo_devolverRecuperado.getEta_id() +
				      						separador + protocolo_devolverRecuperado.getProt_tecnico() + separador + protocolo_devolverRecuperado.getDev_motivo() 
				      						+ separador)) {
										Log.d("Retornou", "Retornou de GRAVAR DEVOLUÇÃO DO PROTOCOLO ");
										gravarLog("Retornou de GRAVAR DEVOLUÇÃO DO PROTOCOLO ");
							   }
				      			 i++; 
				      			}
				  			}
				  			
				  			/*
				  			 * Referente aos itens do protocolo
				  			 */

				  			editor.putString("ETAPAENVIO", "6");
							editor.commit();				  			
				  			
							Protocolo_itensDAO protocolo_itensDAO = Protocolo_itensDAO.getInstance(getBaseContext());
				  			// Phase 6: items with SEQ = 0 ask for a server sequence, identified by
				  			// their local id.
				  			List<Protocolo_itens> protocolo_itensNaBase = protocolo_itensDAO.recuperarTodos("SEQ = 0", "id");
				  			if (protocolo_itensNaBase.isEmpty() == false) {
				  				int i = 0;
				      			int contador = protocolo_itensNaBase.size();
				      			while(contador > i) {
				      				Protocolo_itens protocolo_itemRecuperado = protocolo_itensNaBase.get(i);
									if (enviaMensagem("BUSCA_SEQUENCIAL_ESPECIAL" + separador + Rotinas.getIDAndroid(getApplicationContext()) + separador + protocolo_itemRecuperado.getEmp_id() + separador + "ITEM"+ separador +
											protocolo_itemRecuperado.getId())) {
										Log.d("Retornou", "Retornou de BUSCAR SEQUENCIAL PARA ITEM DO PROTOCOLO NO DISPOSITIVO MÓVEL ");
										gravarLog("Retornou de BUSCAR SEQUENCIAL PARA ITEM DO PROTOCOLO NO DISPOSITIVO MÓVEL ");
									}
				      				
				      				i++; 				      				
				      			}
				  			}				  			

				  			editor.putString("ETAPAENVIO", "7");
							editor.commit();				  			
				  			
				  			// Phase 7: numbered items not yet exported, queried after phase 6 so
				  			// items numbered there are sent in the same attempt.
				  			protocolo_itensNaBase = protocolo_itensDAO.recuperarTodos("SEQ > 0 AND EXPORTADO = 'N' ", "SEQ");
				  			if (protocolo_itensNaBase.isEmpty() == false) {
				  				int i = 0;
				      			int contador = protocolo_itensNaBase.size();		      			
					Log.i("CONTADOR","Número de Itens:"+contador);
					gravarLog("Número de Itens:"+contador);
					while(contador > i) {
						Protocolo_itens protocolo_itemRecuperado = protocolo_itensNaBase.get(i);									
						// Field 4 carries the local id, which RET_GRAVA_ESPECIAL ITEM uses to set
						// EXPORTADO; product code, quantity and unit price go unquoted, serial
						// number and description quoted with quotes doubled, and LANCADO is always
						// 'N'.
						if (enviaMensagem("GRAVA_ESPECIAL" + separador + Rotinas.getIDAndroid(getApplicationContext()) + separador + protocolo_itemRecuperado.getEmp_id() + separador + "ITEM"+ separador +
								protocolo_itemRecuperado.getId() +
								separador + "SEQ,PROT_ID, ETA_ID, PRD_CODIGO, ITE_QUANTIDADE, ITE_UNITARIO, DATAHORAREGISTRO, DATAHORARECEBIMENTO, TECNICO, NROSERIE, CANCELADO, TIPO, ITE_DESCRICAO,LANCADO " +
								separador +
								protocolo_itemRecuperado.getSeq() + "," + protocolo_itemRecuperado.getProt_id() + "," + protocolo_itemRecuperado.getEta_id() + "," + protocolo_itemRecuperado.getPrd_codigo() + "," +
								protocolo_itemRecuperado.getIte_quantidade() + "," + protocolo_itemRecuperado.getIte_unitario() + ",'" + protocolo_itemRecuperado.getDatahoraregistro() + "',CURRENT_TIMESTAMP," +
								protocolo_itemRecuperado.getTecnico() + ",'" + String.valueOf(protocolo_itemRecuperado.getNroserie()).replace("'", "''") + "','" + protocolo_itemRecuperado.getCancelado() + "','" + protocolo_itemRecuperado.getTipo() + "','"+ String.valueOf(protocolo_itemRecuperado.getIte_descricao()).replace("'", "''") + "','N'")) {
							Log.d("Retornou", "Retornou de GRAVAÇÃO DO ITEM");
							gravarLog("Retornou de GRAVAÇÃO DO ITEM");
						}
					i++;
				      			}
				  			}
				  			
						} //enviar dados
						// Download phase: tabelasolicitada and campostabela are set before each
						// enviaMensagem because EntradaThread uses them to accept and store the
						// reply rows; each BUSCA sends table, columns and a change sequence.
						if (buscadados) {				  						

							boolean atualiza_parametrosespeciais = true;
							if (atualiza_parametrosespeciais) {
								tabelasolicitada = "Parametrosespeciais";
								campostabela = " par_campo ,  par_valor ,  sequencialalteracao";
								Log.d("ENVIA","Pedir "+tabelasolicitada);
								gravarLog("Pedir "+tabelasolicitada);

								ParametrosespeciaisDAO parametrosespeciaisDAO = ParametrosespeciaisDAO.getInstance(getBaseContext());
								List<Parametrosespeciais> itensNaBase = parametrosespeciaisDAO.recuperarMaximo();
								if (itensNaBase.isEmpty() == false) {
									Parametrosespeciais registroRecuperada = itensNaBase.get(0);
									sequencialalteracao = registroRecuperada.getSequencialalteracao();	
								}
								if(enviaMensagem("BUSCA"+separador+Rotinas.getIDAndroid(getApplicationContext())+separador+tabelasolicitada+separador+
										campostabela+separador+sequencialalteracao)){
									Log.d("Retornou","Recebeu "+tabelasolicitada);
									gravarLog("Recebeu "+tabelasolicitada);
								}			
							}

							boolean atualiza_parametros = true;
							if (atualiza_parametros) {
								// Always requested with sequence 0, without a local lookup.
								tabelasolicitada = "Parametros";
								campostabela = " par_id ,  par_versaoapk ,  par_idempresa";
								Log.d("ENVIA","Pedir "+tabelasolicitada);
								gravarLog("Pedir "+tabelasolicitada);

								sequencialalteracao = 0;
								if(enviaMensagem("BUSCA"+separador+Rotinas.getIDAndroid(getApplicationContext())+separador+tabelasolicitada+separador+
										campostabela+separador+sequencialalteracao)){
									Log.d("Retornou","Recebeu "+tabelasolicitada);
									gravarLog("Recebeu "+tabelasolicitada);
								}			
							}	

							boolean atualiza_dispositivos_empresas = true;
							if (atualiza_dispositivos_empresas) {
								tabelasolicitada = "Dispositivos_empresas";
								campostabela = " dis_id ,  dis_empresa ,  dis_tecnico ,  sequencialalteracao";
								Log.d("ENVIA","Pedir "+tabelasolicitada);
								gravarLog("Pedir "+tabelasolicitada);

								sequencialalteracao = 0;
								Dispositivos_empresasDAO dispositivos_empresasDAO = Dispositivos_empresasDAO.getInstance(getBaseContext());
								// Highest local change sequence of the device-company links, or 0
								// when the table is empty.
								List<Dispositivos_empresas> itensNaBase = dispositivos_empresasDAO.recuperarMaximo();
								if (itensNaBase.isEmpty() == false) {
									Dispositivos_empresas registroRecuperada = itensNaBase.get(0);
									sequencialalteracao = registroRecuperada.getSequencialalteracao();	
								}
								if(enviaMensagem("BUSCA"+separador+Rotinas.getIDAndroid(getApplicationContext())+separador+tabelasolicitada+separador+
										campostabela+separador+sequencialalteracao)){
									Log.d("Retornou","Recebeu "+tabelasolicitada);
									gravarLog("Recebeu "+tabelasolicitada);
								}			

								/*
								 * Limpa o que não for da atribuição do técnico
								 */

								EmpresasDAO empresasDAO = EmpresasDAO.getInstance(getBaseContext());
								// After refreshing the device-company links, each stored company
								// loses all its local protocols unless a link exists, in which
								// case only the linked technician's stay; company 3 linked to
								// technician 12 gives DELETE FROM PROTOCOLO WHERE EMP_ID = 3 AND
								// PROT_TECNICO <> 12.
								List<Empresas> empresasNaBase = empresasDAO.recuperarTodos("","");
								int i = 0;
				      			int contador = empresasNaBase.size();
			      				if (contador > 0) {
			       					SQLiteDatabase banco = openOrCreateDatabase("Atendimentotecnico", Context.MODE_PRIVATE, null);
			      					Dispositivos_empresasDAO dispositivoDAO = Dispositivos_empresasDAO.getInstance(getBaseContext());
			      					while(contador > i) {
										Empresas empresaRecuperada = empresasNaBase.get(i);
										String sql = "DELETE FROM PROTOCOLO WHERE EMP_ID = " + empresaRecuperada.getEmp_id(); 
										List<Dispositivos_empresas> dispositivosNaBase = dispositivoDAO.recuperarTodos("DIS_EMPRESA = "+empresaRecuperada.getEmp_id(),"");
										if (dispositivosNaBase.isEmpty() == false) {
											Dispositivos_empresas dispositivoRecuperado = dispositivosNaBase.get(0);
											// Only the first link found for the company is used.
											sql += " AND PROT_TECNICO <> " + dispositivoRecuperado.getDis_tecnico();
										}
										banco.execSQL(sql);
										i++;
									}
									banco.close();
			      				}
							}			

							boolean atualiza_empresas = true;
							if (atualiza_empresas) {
								// The company list is refreshed after the cleanup, which therefore
								// ran over the companies stored before this request.
								tabelasolicitada = "Empresas";
								campostabela = " emp_id ,  emp_nome ,  sequencialalteracao";												
								Log.d("ENVIA","Pedir "+tabelasolicitada);
								gravarLog("Pedir "+tabelasolicitada);

								sequencialalteracao = 0;
								EmpresasDAO empresasDAO = EmpresasDAO.getInstance(getBaseContext());
								List<Empresas> itensNaBase = empresasDAO.recuperarMaximo();
								if (itensNaBase.isEmpty() == false) {
									Empresas registroRecuperada = itensNaBase.get(0);
									sequencialalteracao = registroRecuperada.getSequencialalteracao();	
								}
								if(enviaMensagem("BUSCA"+separador+Rotinas.getIDAndroid(getApplicationContext())+separador+tabelasolicitada+separador+
										campostabela+separador+sequencialalteracao)){
									Log.d("Retornou","Recebeu "+tabelasolicitada);
									gravarLog("Recebeu "+tabelasolicitada);
								}
							}			

							boolean atualiza_condpgto = true;
							if (atualiza_condpgto) {
								tabelasolicitada = "Cond_pgto";
								campostabela = " cp_sequ ,  cp_descricao ,  cp_ativo ,  cp_valorminimo ,  sequencialalteracao";
								Log.d("ENVIA","Pedir "+tabelasolicitada);
								gravarLog("Pedir "+tabelasolicitada);

								sequencialalteracao = 0;
								Cond_pgtoDAO cond_pgtoDAO = Cond_pgtoDAO.getInstance(getBaseContext());
								List<Cond_pgto> itensNaBase = cond_pgtoDAO.recuperarMaximo();
								if (itensNaBase.isEmpty() == false) {
									Cond_pgto registroRecuperada = itensNaBase.get(0);
									sequencialalteracao = registroRecuperada.getSequencialalteracao();	
								}
								if(enviaMensagem("BUSCA"+separador+Rotinas.getIDAndroid(getApplicationContext())+separador+tabelasolicitada+separador+
										campostabela+separador+sequencialalteracao)){
									Log.d("Retornou","Recebeu "+tabelasolicitada);
									gravarLog("Recebeu "+tabelasolicitada);
								}			
							}								

							boolean atualiza_grupos = true;
							if (atualiza_grupos) {
								tabelasolicitada = "Grupos";
								campostabela = " gru_codigo ,  gru_descricao ,  sequencialalteracao";
								Log.d("ENVIA","Pedir "+tabelasolicitada);
								gravarLog("Pedir "+tabelasolicitada);

								sequencialalteracao = 0;															
								GruposDAO gruposDAO = GruposDAO.getInstance(getBaseContext());
								List<Grupos> itensNaBase = gruposDAO.recuperarMaximo();
								if (itensNaBase.isEmpty() == false) {
									Grupos registroRecuperada = itensNaBase.get(0);
									sequencialalteracao = registroRecuperada.getSequencialalteracao();	
								}
								if(enviaMensagem("BUSCA"+separador+Rotinas.getIDAndroid(getApplicationContext())+separador+tabelasolicitada+separador+
										campostabela+separador+sequencialalteracao)){
									Log.d("Retornou","Recebeu "+tabelasolicitada);
									gravarLog("Recebeu "+tabelasolicitada);
								}
							}			
							
							boolean atualiza_produtos = true;
							if (atualiza_produtos) {
								tabelasolicitada = "Produtos";
								campostabela = " prd_codigo ,  prd_descricao ,  prd_venda ,  sequencialalteracao ,  prd_ativo ,  gru_codigo";
								Log.d("ENVIA","Pedir "+tabelasolicitada);
								gravarLog("Pedir "+tabelasolicitada);

								sequencialalteracao = 0;			
								ProdutosDAO produtosDAO = ProdutosDAO.getInstance(getBaseContext());

								List<Produtos> itensNaBase = produtosDAO.recuperarMaximo();
								if (itensNaBase.isEmpty() == false) {
									Produtos registroRecuperada = itensNaBase.get(0);
									sequencialalteracao = registroRecuperada.getSequencialalteracao();	
								}								
								
								if(enviaMensagem("BUSCA"+separador+Rotinas.getIDAndroid(getApplicationContext())+separador+tabelasolicitada+separador+
										campostabela+separador+sequencialalteracao)){
									Log.d("Retornou","Recebeu "+tabelasolicitada);
									gravarLog("Recebeu "+tabelasolicitada);
								}							
							}		

							boolean busca_protocolos = true;
							if (busca_protocolos) {
								// Protocols are requested per linked company, each with the
								// highest change sequence stored locally for that company, found
								// by passing DESC LIMIT 1 in the order argument.
								Dispositivos_empresasDAO dispositivos_empresasDAO = Dispositivos_empresasDAO.getInstance(getBaseContext());
								List<Dispositivos_empresas> itensNaBase = dispositivos_empresasDAO.recuperarTodos("", "");
								if (itensNaBase.isEmpty() == false) {
									Log.d("Dispositivos","Tem empresas para ele.");
									gravarLog("Tem empresas para ele.");
									int i = 0;
									int contador = itensNaBase.size();
									while(contador > i) {
										Dispositivos_empresas registroRecuperada = itensNaBase.get(i);

										Log.d("Dispositivos","Empresa:"+registroRecuperada.getDis_empresa() + " - Técnico:"+registroRecuperada.getDis_tecnico());
										gravarLog("Empresa:"+registroRecuperada.getDis_empresa() + " - Técnico:"+registroRecuperada.getDis_tecnico());

										sequencialalteracao = 0;								
										ProtocoloDAO protocoloDAO = ProtocoloDAO.getInstance(getBaseContext());
										List<Protocolo> protocoloNaBase  = protocoloDAO.recuperarTodos("EMP_ID = " + registroRecuperada.getDis_empresa(), "SEQUENCIALALTERACAO DESC LIMIT 1");
										if (protocoloNaBase.isEmpty() == false) {
											Protocolo protocoloRecuperado = protocoloNaBase.get(0);
											sequencialalteracao = protocoloRecuperado.getSequencialalteracao();											
										}

										// EntradaThread compares this whole join string with the
										// trimmed field 1 of each RET_BUSCA_PROTOCOLO row, so it
										// must stay set until the reply has been handled.
										tabelasolicitada = "EXT_PROTOCOLO_TECNICO A LEFT OUTER JOIN EXT_PROTOCOLO_ETAPAS B ON A.PROT_ID = B.PROT_ID AND A.ETA_ID = B.ETA_ID LEFT OUTER JOIN " +
										"EXT_PROTOCOLO C ON A.PROT_ID = C.PROT_ID LEFT OUTER JOIN EXT_PROTOCOLO_TIPO_ETAPAS D ON C.TP_ID = D.TP_ID AND " +
										"A.ETA_ID = D.ETA_ID LEFT OUTER JOIN CIDADES E ON C.PROT_CIDADE = CID_CODIGO LEFT OUTER JOIN CLI_FOR F ON C.PROT_CODCLIENTE = F.CLI_CODIGO " +
										"LEFT OUTER JOIN EXT_PROTOCOLO_TIPO G ON G.TP_ID = C.TP_ID LEFT OUTER JOIN EXT_PROTOCOLO_TELEFONIA H ON A.PROT_ID = H.PROT_ID " +
										"LEFT OUTER JOIN EXT_TECNICOS I ON A.PROT_TECNICOAUXILIAR = I.TEC_ID";

										// Against the local list in EntradaThread, emp_id is not
										// requested here and TEC_NOME stands last, where
										// prot_tecnicoauxiliar stands there.
										campostabela = "A.PROT_ID, A.ETA_ID, REALIZADO, PROT_TECNICO, ETA_DATAHORA," +
												"PROT_USUARIOABERTURA, PROT_LOGIN,PROT_CODCLIENTE, PROT_SOLICITANTE, " +
												"PROT_RESUMOSOLICITACAO, PROT_IDEXTENSO, PROT_DATALIMITE, " +
												"PROT_DATA, PROT_ENDERECO, PROT_BAIRRO, CID_NOME, CID_UF, PROT_PLANOATUAL, " +
												"PROT_MAC, PROT_SENHAAUTENTICACAO, PROT_SENHAWPA, PROT_IPFIXO, " +
												"ETA_DESCRICAOCADASTRO, ETA_EXIGEDESCRICAO,SEQUENCIALALTERACAO,PROT_PEGOU, CLI_RAZAO, "+
												"TP_DESCRICAO, PROT_TELEFONE, PROT_CELULAR, TEL_LINHA, TEL_USUARIO, TEL_SERVIDOR, TEL_SENHA, TEC_NOME ";										

										// The company id is appended as the last field.
										if(enviaMensagem("BUSCA_PROTOCOLO"+separador+Rotinas.getIDAndroid(getApplicationContext())+separador+tabelasolicitada+separador+
												campostabela+separador+sequencialalteracao+separador+registroRecuperada.getDis_empresa())){
											Log.d("Retornou","Recebeu "+tabelasolicitada);
											gravarLog("Recebeu "+tabelasolicitada);
										}																
										
										i++;
									}
								}
							}				  				
					
					Boolean retornopegouprotocolo = true;
					if (retornopegouprotocolo) {
						ProtocoloDAO protocoloDAO = ProtocoloDAO.getInstance(getBaseContext());
						// Acknowledgement phase: every local protocol not yet marked taken counts
						// toward one notification, then each is reported with PEGOU_PROTOCOLO and
						// marked 'S' by the RET_PEGOU_PROTOCOLO reply.
						List<Protocolo> protocoloNaBase = protocoloDAO.recuperarTodos("PROT_PEGOU <> 'S' ", "SEQUENCIALALTERACAO");
						if (protocoloNaBase.isEmpty() == false) {
							int contador = protocoloNaBase.size();
							String mensagem = "Existem " + contador + " protocolos registrados para resolução."; 
							// With 3 pending protocols the plural text is shown; exactly 1 uses
							// the singular text.
							if (contador == 1) {
								mensagem = "Existe 1 novo protocolo registrado para resolução.";
							}
							Rotinas.exibeNotificacao(EnviarDados.this, null, R.drawable.ic_launcher, "Novos Protocolos", mensagem, 0);							
							
			      			int i = 0;
			      			SQLiteDatabase banco = openOrCreateDatabase("Atendimentotecnico", Context.MODE_PRIVATE, null);
							while(contador > i) {									  				
								Protocolo protocoloRecuperado = protocoloNaBase.get(i);
								
								// For stages not yet done (REALIZADO = 'N') the local stage rows
								// are deleted before acknowledging.
								if (protocoloRecuperado.getRealizado().equals("N")){
									banco.execSQL("DELETE FROM PROTOCOLO_ETAPAS WHERE  EMP_ID = " + protocoloRecuperado.getEmp_id() +
											" AND PROT_ID = " +protocoloRecuperado.getProt_id()+ " AND ETA_ID = " + protocoloRecuperado.getEta_id());
								}

								if (enviaMensagem("PEGOU_PROTOCOLO"+separador+Rotinas.getIDAndroid(getApplicationContext())+separador+
										protocoloRecuperado.getEmp_id() + separador+protocoloRecuperado.getProt_id() + separador +
										protocoloRecuperado.getEta_id() + separador +protocoloRecuperado.getProt_tecnico())){
									Log.d("Retornou","Retornou de informar que pegou protocolo ");
									gravarLog("Retornou de informar que pegou protocolo ");
								}
								i++;
							}
							banco.close();
						}				  					
					}					
						//fimbuscadados
					}
				} else {
					// Dispositivo sem permissão: limpa os dados locais
					SQLiteDatabase banco = openOrCreateDatabase("Atendimentotecnico", Context.MODE_PRIVATE, null);
					// Runs when RET_AUT refused the device: these seven tables are emptied, while
					// items, returns, payment terms and parameters are kept.
					banco.execSQL("DELETE FROM DISPOSITIVOS_EMPRESAS;");
					banco.execSQL("DELETE FROM EMPRESAS;");
					banco.execSQL("DELETE FROM GRUPOS;");
					banco.execSQL("DELETE FROM PRODUTOS;");
					banco.execSQL("DELETE FROM PROTOCOLO_ETAPAS;");
					banco.execSQL("DELETE FROM PROTOCOLO_HISTORICO;");
					banco.execSQL("DELETE FROM PROTOCOLO;");
					banco.close();
				}
				// From here a 9999 reply may record the update date, since all requests of the
				// attempt are sent.
				envioufinalizador = true;
				// On a run without errors the socket is closed here; the reader's next readLine
				// then fails, which sets deuerrosocket and lets PrincipalThread move on, and only
				// this path stores the success date and atualizacaoOK.
				if (!deuerrosocket) {
					Log.d("Retornou", "Finalizacao OK 1");
					gravarLog("Finalizacao OK 1");
					encerrousocket = true;
					socketServico.close();
					Log.d("Retornou", "Finalizacao OK 2");
					gravarLog("Finalizacao OK 2");
					editor.putString("UltimaSincronizacaoConcluida", Rotinas.formataDataHora(Rotinas.getCurrentDateTime()));
					editor.putString("data_atualizacao", Rotinas.getCurrentDate());
					editor.putString("atualizacaoOK", "S");
					editor.commit();
				}
				}else{
					// Reports the server as unreachable and ends or retries the attempt through
					// encerraSocket.
					Log.d(CATEGORIA, "Sem conexão com o servidor ou a conxão foi interrompida.");
					gravarLog("Sem conexão com o servidor ou a conxão foi interrompida.");
			        settings = getSharedPreferences("PreferencesAtendimentoTelecom", Context.MODE_PRIVATE);
			        editor = settings.edit();
			        editor.putString("SinConexaoInternet","N");
					editor.putString("AtualizandoAutomaticamente","N");
					editor.commit();
					conectado = false;
					deuerrosocket = true;
					encerraSocket();
				}
			} catch (UnknownHostException erro1) {
				conectado = false;
				// With address 2 still to try, PrincipalThread keeps waiting for that attempt
				deuerrosocket = !tentarnovamente;
				Log.d(CATEGORIA, "A Conexão com o servidor foi interrompida.A mensagem de erro é: "+erro1.getMessage());
				gravarLog("A Conexão com o servidor foi interrompida.A mensagem de erro é: "+erro1.getMessage());
				settings = getSharedPreferences("PreferencesAtendimentoTelecom", Context.MODE_PRIVATE);
				editor = settings.edit();
				editor.putString("SinConexaoInternet","N");
				editor.putString("AtualizandoAutomaticamente","N");
				editor.putString("ErroConexao",erro1.getMessage());
				editor.putString("DataErroConexao",Rotinas.formataDataHora(Rotinas.getCurrentDateTime()));
				editor.commit();
                encerraSocket();
			} catch (IOException erro2) {
				// Also reached on a connect timeout or refusal, since both are IOExceptions; with
				// the second address armed, encerraSocket starts the retry and deuerrosocket stays
				// false.
				conectado = false;
				deuerrosocket = !tentarnovamente;
				Log.d(CATEGORIA, "Erro 11:"+erro2.getMessage());				  
				gravarLog("Erro 11:"+erro2.getMessage());
		        settings = getSharedPreferences("PreferencesAtendimentoTelecom", Context.MODE_PRIVATE);
		        editor = settings.edit();
		        editor.putString("SinConexaoInternet","N");
				editor.putString("AtualizandoAutomaticamente","N");
				editor.commit();				  
				Log.d(CATEGORIA,"Verifique a configuração de conexão, ou sua conexão com a internet. \n \n \nA mensagem de erro é: "+erro2.getMessage());
				gravarLog("Verifique a configuração de conexão, ou sua conexão com a internet. \n \n \nA mensagem de erro é: "+erro2.getMessage());
				encerraSocket();
			}
			
		try {
			try {
                // Waits 2 s before closing; if encerraSocket interrupted this thread, the sleep
                // ends at once.
                Thread.sleep(2000);
			} catch (InterruptedException errou7) {
				errou7.printStackTrace();
			}
			
        	Log.e("Socket","Encerrando Conexão");
			gravarLog("Encerrando Conexão");
			
			encerrousocket = true;
			// Closes this attempt's own socket; closing a socket already closed above has no
			// effect.
			socketCliente.close();


        	Log.e("Socket","Conexão Encerrada");
			gravarLog("Conexão Encerrada");
		} catch (IOException e) {
			settings = getSharedPreferences("PreferencesAtendimentoTelecom", Context.MODE_PRIVATE);
			editor = settings.edit();
			editor.putString("AtualizandoAutomaticamente","N");
			editor.commit();
        	Log.e("Socket","Erro encerrando conexão: "+e.getMessage());
			gravarLog("Erro encerrando conexão: "+e.getMessage());
		}

        Log.d(CATEGORIA,"Thread 2 Finalizando");
		gravarLog("Thread 2 Finalizando");
        // However the attempt went, it ends with AtualizandoAutomaticamente set to N.
        settings = getSharedPreferences("PreferencesAtendimentoTelecom", Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putString("AtualizandoAutomaticamente","N");
		editor.commit();
			

        } // fim do run

    } // fim da class


	/**
	 *
	 *  Thread Principal
	 *
	 */

    class PrincipalThread implements Runnable {
        /**
         * Scheduler: each PrincipalThread normally waits one interval, runs one synchronization
         * attempt and waits for it to end, then on its second pass leaves the loop and replaces
         * itself through reiniciarServico.
         */
        public void run() {

            Log.d(CATEGORIA,"Thread 1 Iniciando");
			gravarLog("Thread 1 Iniciando");


            SharedPreferences settings = getSharedPreferences(Rotinas.getPrefsName(), Context.MODE_PRIVATE);
			Log.i("ATUALIZAR", "aqui chegou1");
			gravarLog("aqui chegou1");
            try {
                // Read once per thread, before any AUT is sent.
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versaoapk = pInfo.versionName;

            } catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
                Log.d(CATEGORIA, "Erro 4:"+e.getMessage());				  
				gravarLog("Erro 4:"+e.getMessage());		
			}
			Log.i("ATUALIZAR", "aqui chegou2");
			gravarLog("aqui chegou2");

            SharedPreferences.Editor editor = settings.edit();
            // RodouServico S marks a running PrincipalThread; onStop, onDestroy and
            // reiniciarServico set it back to N.
            editor.putString("RodouServico", "S");
            editor.commit();

            Log.d(CATEGORIA, "Iniciou Serviço");
			gravarLog("Iniciou Serviço");

            // Resets the flags of the previous attempt, since every wait of a new attempt depends
            // on them starting false.
            count = 0;
            temservicorodando = true;
            ativo = true;
            sempermissao = false;               

            conectado = false;
            deuerrosocket = false;
            recebeutudo = false;
            envioufinalizador = false;
            
            Boolean rodarnovamente = false;
            estarodando = false;
            
            while(ativo){


				Log.e("X", "Carregou os tempos");
				gravarLog("Carregando os tempos");
				//Recuperação dos tempos
					String par_tempoespera = recuperaparametro("TEMPOESPERA").trim();
					if (!par_tempoespera.equals("")) {
						tempoespera = Integer.parseInt(par_tempoespera);
					}
					
					String par_tempoesperadepoistudo = recuperaparametro("TEMPOESPERADEPOISTUDO").trim();
					if (!par_tempoesperadepoistudo.equals("")) {
						tempoesperadepoistudo = Integer.parseInt(par_tempoesperadepoistudo);
					}
					
					String par_intervaloatualizacao = recuperaparametro("INTERVALOATUALIZACAO").trim();
					if (!par_intervaloatualizacao.equals("")) {				
						segundos =	Integer.parseInt(par_intervaloatualizacao);				
					}
				//Fim dos tempos   
					
                try {
                    Log.e("X", "Contador: "+count);
					gravarLog("Contador: "+count);
                    // Second pass: count was raised to 1 at the end of the first, so the loop ends
                    // and rodarnovamente makes the thread replace itself instead of looping again.
                    if (count > 0) {                        
                        count = 0;
                        Log.i("X", "Contador: " + count + " aha ");
        				gravarLog("Contador: " + count + " aha ");
        				ativo = false;
                        Log.d(CATEGORIA, "xFinalizou");
						gravarLog("xFinalizou");
                        rodarnovamente = true;
                        Log.d(CATEGORIA, "Rodou novamente...");
						gravarLog("Rodou novamente...");
                    }
                    if (!rodarnovamente) {

                        // HoraRodouServico records when each pass began its wait.
                        editor.putString("HoraRodouServico", Rotinas.formataDataHora(Rotinas.getCurrentDateTime()));
                        editor.commit();

                        // The interval comes before the attempt, so the first sync runs one
                        // interval after the thread starts.
                        Thread.sleep(segundos * 1000);

                        Integer conexaosocketativa = -1;
						try {
							conexaosocketativa = socketServico.getInputStream().read();
						} catch (Exception e) {
						}

						Log.i(CATEGORIA, "EnviarDados executando " + count + "  ->estarodando: " + estarodando + "  ->conectado: " + conectado + "  ->Tem Conexao Internet:" + temConexao() + " -> Existe socket aberto: " + conexaosocketativa);
						gravarLog("EnviarDados executando " + count + "  ->estarodando: " + estarodando + "  ->conectado: " + conectado + "  ->Tem Conexao Internet:" + temConexao() + " -> Existe socket aberto: " + conexaosocketativa);
						// An attempt starts only with a network up, no attempt running or
						// connected, and the probe above at -1.
						if (temConexao() && estarodando == false && conectado == false && conexaosocketativa == -1) {
							
							Boolean sincronizar = true;
							if (sincronizar) {

								Log.d(CATEGORIA, "Iniciando Socket...");
								gravarLog("Iniciando Socket...");
								estarodando = true;								
								
								// Connection settings are reloaded for every attempt, so changes
								// apply without a restart and the address swap of a previous retry
								// is undone; a missing port reads as "0".
								SERVERPORT = Integer.parseInt(settings.getString("conexao_Porta", "0"));
								setServerName(settings.getString("conexao_Endereco", ""));
								SERVERPORT2 = Integer.parseInt(settings.getString("conexao_Porta2", "0"));
								setServerName2(settings.getString("conexao_Endereco2", ""));
								idempresa = settings.getString("IDEMPRESA", "");
	
								// The retry is armed only when a non-blank second address is
								// configured.
								tentarnovamente = false;							
								if (!SERVER_IP2.trim().equals("")) {
									tentarnovamente = true;
								}							

								clientThreadServico = null;
								entradaThreadServico = null;
								
							  // Only ClientThread is started here; it starts the reader once
							  // connected.
							  clientThreadServico = new Thread(new ClientThread());
							  entradaThreadServico = new Thread(new EntradaThread());
							  clientThreadServico.start();

							  gravarLog("Antes do while");

							  // First wait: until the reader stops or the attempt fails for good;
							  // during a retry encerraSocket resets deuerrosocket, so this keeps
							  // waiting for the second address.
							  while (deuerrosocket == false) {
								  Thread.sleep(200);
								  gravarLog("Aguardando liberar deu erro socket");
							  }
							  gravarLog("Depois de passar a parte que deu erro socket");


								Boolean aindaestaconectado = true;
								// Second wait: until the shared socket is closed, which makes
								// available() throw and leaves the value at -1.
								while (aindaestaconectado) {
									Thread.sleep(200);
									int retornoaindaestaconectado = -1;
									try {
										// available, not read: the bytes on a live socket are EntradaThread's
										retornoaindaestaconectado = socketServico.getInputStream().available();
									} catch (IOException e) {
										e.printStackTrace();
									}
									if (retornoaindaestaconectado == -1) {
										aindaestaconectado = false;
									}
									gravarLog("Aguardando liberar socket está ainda conectado");
								}
							  	
								gravarLog("Depois de encerrar o socketServico");
							} 
						} else {
							Log.d(CATEGORIA,"Não consegue sincronizar");
							gravarLog("Não consegue sincronizar");
							editor.putString("SinConexaoInternet","N");
							editor.putString("AtualizandoAutomaticamente","N");
							editor.commit();						
						}
					}
                } catch (InterruptedException e1) {
                    Log.d(CATEGORIA, "Erro 5:"+e1.getMessage());				  
					gravarLog("Erro 5:"+e1.getMessage());		
                }
                // Counted even after an InterruptedException, so an interrupted sleep still moves
                // the loop to its restart pass.
                count++;
                Log.d(CATEGORIA, "Contador: "+count);
				gravarLog("Contador: "+count);
            } //fim do while
            Log.i(CATEGORIA, "Finalizando...");
			gravarLog("Finalizando...");
            // rodarnovamente is false only when ativo was cleared from outside the loop, and then
            // no new thread is started.
            if (rodarnovamente) {
                reiniciarServico();
            }
            Log.d(CATEGORIA,"Thread 1 Finalizando");
			gravarLog("Thread 1 Finalizando");
        } // fim do run
    } // fim da class


	/**
	 *
	 *  Procedures
	 *
	 */


    public void encerraSocket() {
        // Ends the current attempt or starts the single armed retry; setting recebeutudo releases
        // any enviaMensagem still waiting. Callers are ClientThread, from its failure paths, and
        // EntradaThread on a blank line.
        conectado = false;
        Log.d(CATEGORIA, "Parar socket");
		gravarLog("Parar socket");
		recebeutudo = true;

        // Interrupting ends the old threads' sleeps, including ClientThread's final 2 s pause when
        // this runs on that thread; it does not unblock a socket read.
        entradaThreadServico.interrupt();
        clientThreadServico.interrupt();

		// On the retry deuerrosocket goes back to false so PrincipalThread's first wait continues,
		// and a new ClientThread connects to the second address.
		if (tentarnovamente) {
			tentarnovamente = false;
			deuerrosocket = false;
			
			// The static address and port are overwritten; PrincipalThread restores them from
			// preferences before the next attempt.
			SERVER_IP = SERVER_IP2;
			SERVERPORT = SERVERPORT2;
			Log.d(CATEGORIA, "Tentando no outro IP: "+SERVER_IP);
			gravarLog("Tentando no outro IP: "+SERVER_IP);
		  clientThreadServico = new Thread(new ClientThread());
		  entradaThreadServico = new Thread(new EntradaThread());
		  clientThreadServico.start();							
		} else {
			// Final branch: references are dropped and estarodando cleared so PrincipalThread may
			// start a later attempt.
			clientThreadServico = null;
			entradaThreadServico = null;
			inServico = null;
			outServico = null;
			Log.d(CATEGORIA, "Liberando....");
			gravarLog("Liberando....");
			estarodando = false;
	
			SharedPreferences settings = getSharedPreferences("PreferencesAtendimentoTelecom", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("AtualizandoAutomaticamente","N");
			editor.commit();						
	        Log.d(CATEGORIA,"-->> Parou tudo");
			gravarLog("-->> Parou tudo");
	
		}    	
    }


    /**
     * Called by PrincipalThread at the end of its own run: it interrupts the thread still
     * referenced, which is the calling one, then starts a fresh PrincipalThread that resets all
     * flags.
     */
    public void reiniciarServico() {
        SharedPreferences settings = getSharedPreferences(Rotinas.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("RodouServico", "N");
        editor.putString("HoraUltimaReinicializacao", Rotinas.formataDataHora(Rotinas.getCurrentDateTime()));
        editor.commit();

        ativo = true;
        Log.i(CATEGORIA, "R O D A N D O ! ! !");
		gravarLog("R O D A N D O ! ! !");

        principalThreadServico.interrupt();
        principalThreadServico = null;
        principalThreadServico = new Thread(new PrincipalThread());
        principalThreadServico.start();
    }

    /**
     * Starts the first PrincipalThread; an exception while creating or starting it is only logged.
     */
    public void IniciaSincronizacaodeDados() {
        try {
            principalThreadServico = null;
            principalThreadServico = new Thread(new PrincipalThread());
            principalThreadServico.start();
        } catch (Exception e) {
            Log.d(CATEGORIA, "Erro IniciaThread:" + e.getMessage());
			gravarLog("Erro IniciaThread:" + e.getMessage());
        }
    }

    /**
     * Sends one request line and blocks until its reply is handled, polling recebeutudo every
     * tempoespera ms and then pausing tempoesperadepoistudo ms; it returns false only when the
     * socket is not connected, and errors show in deuerrosocket.
     */
    public boolean enviaMensagem(String mensagem) {
        // Cleared before writing: clearing it after the write could erase a reply the reader had
        // already handled and leave the wait below endless.
        recebeutudo = false;
        Boolean retorno = false;
        if (socketServico.isConnected()) {
            try {
                // A new writer wraps the same output stream for each message, with ISO-8859-1
                // matching the reader.
                outServico = new BufferedWriter(new OutputStreamWriter(socketServico.getOutputStream(), "ISO-8859-1"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (criptografar) {
                    try {
                        mensagem = SimpleCrypto.cipher(chavecriptografia, mensagem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.d("LOG", "Enviando: " + mensagem);
				gravarLog("Enviando: " + mensagem);


                SharedPreferences settings = getSharedPreferences(Rotinas.getPrefsName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // The last line sent, after any ciphering, is kept in MENSAGEMENVIADA.
                editor.putString("MENSAGEMENVIADA", mensagem);
                editor.commit();

                // Each request is one line ended by the platform line separator.
                outServico.write(mensagem + System.getProperty("line.separator"));
            } catch (IOException erroenvio8) {
                deuerrosocket = true;
                Log.d("SOCKET", "ERROSOCKET8:");
				gravarLog("ERROSOCKET8"+erroenvio8.getMessage());
					
                erroenvio8.printStackTrace();
            }
            try {
                outServico.flush();

            } catch (Exception erroenvio9) {
                Log.d("SOCKET", "ERROSOCKET9:");
				gravarLog("ERROSOCKET9:");
				
                SharedPreferences settings = getSharedPreferences(Rotinas.getPrefsName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("ERROSOCKET", Rotinas.getCurrentDateTime() + " - ERROSOCKET 9:" + erroenvio9.getMessage());
                editor.commit();
                // A failed flush releases the wait below at once.
                deuerrosocket = true;
                recebeutudo = true;
                erroenvio9.printStackTrace();							
            }
			
            // Ends only when recebeutudo is set: by a reply, by a failed flush or by
            // encerraSocket.
            while (recebeutudo == false) {
                //Aguarda terminar a transmissão e voltar algo
                try {
                    Thread.sleep(tempoespera);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Extra pause after each reply, 100 ms by default, before the caller sends its
                // next request.
                Thread.sleep(tempoesperadepoistudo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("Aguardando", "Liberado ");
			gravarLog("Liberado");
            retorno = true;
        }// Fim do socketConectado
        return retorno;
    }// Fim do enviar mensagem


    /**
     * The values of a reply, SQL literals separated by commas ('text' with its quotes doubled,
     * numbers, NULL), as arguments to bind.
     */
    static Object[] valoresSql(String lista) {
        // Walks the list once, splitting on commas outside quotes: 12,'O''Brien, Ana',NULL gives
        // "12", "O'Brien, Ana" and null; numbers stay strings, and SQLite converts them by column
        // affinity.
        List<Object> valores = new ArrayList<Object>();
        boolean aspas = false;
        int inicio = 0;
        // Runs one step past the end so the last value is taken without a trailing comma.
        for (int i = 0; i <= lista.length(); i++) {
            // Each quote flips the in-text state; a doubled quote flips it twice and so stays
            // inside the text.
            if (i < lista.length() && lista.charAt(i) == '\'') {
                aspas = !aspas;
            } else if (i == lista.length() || (lista.charAt(i) == ',' && !aspas)) {
                String valor = lista.substring(inicio, i).trim();
                // Only a value that both starts and ends with a quote is unquoted, and its doubled
                // quotes become single ones.
                if (valor.length() > 1 && valor.startsWith("'") && valor.endsWith("'")) {
                    valores.add(valor.substring(1, valor.length() - 1).replace("''", "'"));
                } else {
                    // NULL in any letter case becomes a SQL null; other values are kept as trimmed
                    // strings.
                    valores.add(valor.equalsIgnoreCase("NULL") ? null : valor);
                }
                inicio = i + 1;
            }
        }
        return valores.toArray();
    }

    /** The server's condition on the local row, "COLUNA = valor AND ...", its values bound. */
    static String condicaoSql(String onde, List<Object> argumentos) {
        // Rebuilds the condition with quoted column names and ? placeholders, appending each value
        // to argumentos in order: "ID = 7 AND EMP_ID = 2" gives "ID" = ? AND "EMP_ID" = ? and
        // appends 7 and 2.
        List<String> partes = new ArrayList<String>();
        for (String parte : onde.split(" AND ")) {
            // Limit 2 splits only at the first '=', so a value containing '=' stays whole.
            String[] campoValor = parte.split("=", 2);
            // Column names are double-quoted with inner double quotes doubled, so SQLite reads
            // them only as identifiers.
            partes.add("\"" + campoValor[0].trim().replace("\"", "\"\"") + "\" = ?");
            // Only the first parsed value of each part is bound.
            argumentos.add(valoresSql(campoValor[1])[0]);
        }
        return TextUtils.join(" AND ", partes);
    }

    /**
     * Static, so the address changes for every instance; PrincipalThread calls it before each
     * attempt.
     */
    public static void setServerName(String ipservidor) {
        SERVER_IP = ipservidor;
    }

    public static void setServerName2(String ipservidor) {
        SERVER_IP2 = ipservidor;
    }

    public static void setServerPort(int portaservidor) {
        SERVERPORT = portaservidor;
    }


    private boolean temConexao() {
        boolean lblnRet = false;
        try {

            // True only when an active network exists and reports both available and connected; an
            // exception counts as no network and marks automatic updating as off.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
                //Existe conexão
                lblnRet = true;
            }

        } catch (Exception e) {
            Log.d("Socket teste", e.getMessage());
			gravarLog("Mensagem:" + e.getMessage());
            SharedPreferences settings = getSharedPreferences("PreferencesAtendimentoTelecom", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("AtualizandoAutomaticamente", "N");
            editor.commit();
        }

        //Retorna o resultado da verificação
        return lblnRet;
    }

    /**
     * Value of the first Parametrosespeciais row with that name, or an empty string when no row
     * matches.
     */
    public String recuperaparametro(String nomeparametro) {
        String retorno = "";
        ParametrosespeciaisDAO parametrosespeciaisDAO = ParametrosespeciaisDAO.getInstance(getBaseContext());
        List<Parametrosespeciais> peNaBase = parametrosespeciaisDAO.recuperarTodos("PAR_CAMPO = '" + nomeparametro + "'", "");
        if (peNaBase.size() > 0) {
            Parametrosespeciais pe = peNaBase.get(0);
            retorno = pe.getPar_valor();
        }
        return retorno;
    }

	/**
	 * Reads the GravaLog preference on every call, so switching it to S or back takes effect at
	 * once.
	 */
	public void gravarLog(String mensagem) {
		Boolean gravarlog = false;
		SharedPreferences settings = getSharedPreferences(Rotinas.getPrefsName(), Context.MODE_PRIVATE);
		if (settings.getString("GravaLog", "").equals("S")) {
			gravarlog = true;
		}
		
		if (gravarlog) {
			// Each entry gets the next LOG_SISTEMA counter value, the message and a formatted
			// timestamp.
			Logsistema logsistema = new Logsistema(getContador("LOG_SISTEMA"), mensagem, Rotinas.formataDataHora(Rotinas.getCurrentDateTime()));
			LogsistemaDAO logsistemaDAO = LogsistemaDAO.getInstance(getBaseContext());		
			logsistemaDAO.salvar(logsistema);
		}
	}

    /**
     * Returns the next value of a named counter and saves it: a stored 41 yields 42, which is
     * saved as the new value, and a counter with no row starts at 1.
     */
    public Integer getContador(String nomecontador) {
	Integer retorno = 1;
	ContadoresDAO contadoresDAO = ContadoresDAO.getInstance(getBaseContext());
	List<Contadores> contadoresNaBase = contadoresDAO.recuperarTodos("con_nome = '"+nomecontador+"'","");
	if (contadoresNaBase.size() > 0) {
	    Contadores contador = contadoresNaBase.get(0);
	    retorno = contador.getCon_contador() + 1;
	}
	Contadores contador = new Contadores(nomecontador, retorno);
	contadoresDAO.salvar(contador);	
	return retorno;
    }
}
