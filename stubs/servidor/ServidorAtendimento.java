/*
 * Stand-in for the company's sync server, which cannot be had here. It answers the line protocol
 * that EnviarDados speaks (see README) from the tables of a plain data file, hands out sequentials
 * from its own counters and records, printing a line for each, what the app sends.
 *
 *     java stubs/servidor/ServidorAtendimento.java 8726 stubs/dados.txt
 */
package servidor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServidorAtendimento {

	private static final String SEP = "\u0002";

	/** Columns and rows (SQL literals) of each table of the data file. */
	private final Map<String, List<String>> colunas = new LinkedHashMap<>();
	private final Map<String, List<List<String>>> linhas = new HashMap<>();
	private final Map<String, Integer> contadores = new HashMap<>();
	/** What the app sent to be recorded: histories, stages, returns, items and acknowledgements. */
	public final List<String> recebidos = new ArrayList<>();
	private ServerSocket servidor;

	public ServidorAtendimento(Path dados) throws IOException {
		for (String linha : Files.readAllLines(dados, StandardCharsets.UTF_8)) {
			if (linha.isBlank() || linha.startsWith("#")) continue;
			String[] partes = linha.split("\\|", 2);
			if (partes[0].startsWith("@")) {
				List<String> nomes = new ArrayList<>();
				for (String c : partes[1].split(",")) nomes.add(c.trim().toLowerCase());
				colunas.put(partes[0].substring(1), nomes);
				linhas.put(partes[0].substring(1), new ArrayList<>());
			} else {
				linhas.get(partes[0]).add(literais(partes[1]));
			}
		}
	}

	public static void main(String[] args) throws IOException {
		ServidorAtendimento s = new ServidorAtendimento(Path.of(args[1]));
		System.out.println("Servidor de atendimento na porta " + s.inicia(Integer.parseInt(args[0])));
	}

	/** Listens on the port (0: a free one) and returns it. */
	public int inicia(int porta) throws IOException {
		servidor = new ServerSocket(porta);
		Thread aceita = new Thread(() -> {
			while (!servidor.isClosed()) {
				try {
					Socket s = servidor.accept();
					new Thread(() -> atende(s)).start();
				} catch (IOException fechado) {
					return;
				}
			}
		});
		aceita.start();
		return servidor.getLocalPort();
	}

	public void encerra() throws IOException {
		servidor.close();
	}

	/** One request a line; each reply ends with 9999. The app closes the connection. */
	private void atende(Socket s) {
		try (s; BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
				Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.ISO_8859_1)) {
			String linha;
			while ((linha = in.readLine()) != null) {
				if (linha.isBlank()) continue;
				StringBuilder resposta = new StringBuilder();
				for (String r : responde(linha.trim().split(SEP))) resposta.append(r).append('\n');
				out.write(resposta.append("9999\n").toString());
				out.flush();
			}
		} catch (IOException e) {
			// the app closed the connection
		}
	}

	synchronized List<String> responde(String[] m) {
		List<String> r = new ArrayList<>();
		String dev = texto(m[1]);
		switch (m[0]) {
			case "AUT":
				if (filtra("Dispositivos_empresas", "dis_id", dev).isEmpty()) {
					r.add(String.join(SEP, "RET_AUT", "N"));
				} else {
					r.add(String.join(SEP, "RET_AUT", "S", valor("Parametros", linhas.get("Parametros").get(0), "par_versaoapk")));
				}
				break;
			case "BUSCA": {
				String tabela = m[2];
				List<String> pedidas = new ArrayList<>();
				for (String c : m[3].split(",")) pedidas.add(c.trim().toLowerCase());
				List<List<String>> enviar = new ArrayList<>();
				for (List<String> l : linhas.getOrDefault(tabela, List.of())) {
					if (colunas.get(tabela).contains("sequencialalteracao")
							&& Long.parseLong(valor(tabela, l, "sequencialalteracao")) <= Long.parseLong(m[4])) continue;
					if (tabela.equals("Dispositivos_empresas") && !valor(tabela, l, "dis_id").equals(dev)) continue;
					List<String> v = new ArrayList<>();
					for (String c : pedidas) v.add(l.get(colunas.get(tabela).indexOf(c)));
					enviar.add(v);
				}
				lista(r, "RET_BUSCA", tabela, enviar);
				break;
			}
			case "BUSCA_PROTOCOLO": {
				String emp = m[5];
				List<List<String>> enviar = new ArrayList<>();
				for (List<String> d : filtra("Dispositivos_empresas", "dis_id", dev)) {
					if (!valor("Dispositivos_empresas", d, "dis_empresa").equals(emp)) continue;
					for (List<String> p : filtra("Protocolo", "prot_tecnico", valor("Dispositivos_empresas", d, "dis_tecnico"))) {
						if (valor("Protocolo", p, "emp_id").equals(emp)
								&& Long.parseLong(valor("Protocolo", p, "sequencialalteracao")) > Long.parseLong(m[4])) enviar.add(p);
					}
				}
				lista(r, "RET_BUSCA_PROTOCOLO", m[2], enviar);
				break;
			}
			case "BUSCA_SEQUENCIAL_ESPECIAL": {
				int n = contadores.merge(m[3], 1, Integer::sum);
				String onde = m[3].equals("HISTORICO") ? "HIS_ID = " + Long.parseLong(m[4])
						: m[3].equals("ETAPAS") ? "EMP_ID = " + Long.parseLong(m[2]) + " AND PROT_ID = " + Long.parseLong(m[4]) + " AND ETA_ID = " + Long.parseLong(m[5])
						: "ID = " + Long.parseLong(m[4]);
				r.add(String.join(SEP, "RET_BUSCA_SEQUENCIAL_ESPECIAL", onde, m[3], "" + n));
				break;
			}
			case "GRAVA_ESPECIAL":
				registra(m);
				if (m[3].equals("ETAPAS")) {
					String concluiu = m.length > 9 ? m[9] : "";
					r.add(String.join(SEP, "RET_GRAVA_ESPECIAL", "ETAPAS", m[4], "'" + concluiu.replace("'", "''") + "'"));
				} else {
					r.add(String.join(SEP, "RET_GRAVA_ESPECIAL", m[3], m[4]));
				}
				break;
			case "PEGOU_PROTOCOLO":
				registra(m);
				for (List<String> p : filtra("Protocolo", "prot_id", m[3])) {
					if (valor("Protocolo", p, "emp_id").equals(m[2]) && valor("Protocolo", p, "eta_id").equals(m[4])) {
						p.set(colunas.get("Protocolo").indexOf("prot_pegou"), "'S'");
					}
				}
				r.add(String.join(SEP, "RET_PEGOU_PROTOCOLO", m[2], m[3], m[4], m[5]));
				break;
			default:
				break;
		}
		return r;
	}

	private void registra(String[] m) {
		String registro = String.join("|", m);
		recebidos.add(registro);
		System.out.println("Recebido: " + registro);
	}

	private static void lista(List<String> r, String tipo, String tabela, List<List<String>> enviar) {
		r.add(String.join(SEP, "CONT_BUSCA", tabela, "" + enviar.size()));
		for (int k = 0; k < enviar.size(); k++) {
			r.add(String.join(SEP, tipo, tabela, "" + (k + 1), String.join(",", enviar.get(k))));
		}
	}

	private List<List<String>> filtra(String tabela, String coluna, String valor) {
		List<List<String>> achadas = new ArrayList<>();
		for (List<String> l : linhas.getOrDefault(tabela, List.of())) {
			if (valor(tabela, l, coluna).equals(valor)) achadas.add(l);
		}
		return achadas;
	}

	/** The value of a column, unquoted. */
	private String valor(String tabela, List<String> linha, String coluna) {
		return texto(linha.get(colunas.get(tabela).indexOf(coluna)));
	}

	private static String texto(String literal) {
		literal = literal.trim();
		if (literal.startsWith("'")) return literal.substring(1, literal.length() - 1).replace("''", "'");
		return literal;
	}

	/** Splits a list of SQL literals at the commas outside quotes. */
	static List<String> literais(String lista) {
		List<String> valores = new ArrayList<>();
		StringBuilder atual = new StringBuilder();
		boolean aspas = false;
		for (char c : lista.toCharArray()) {
			if (c == '\'') aspas = !aspas;
			if (c == ',' && !aspas) {
				valores.add(atual.toString().trim());
				atual.setLength(0);
			} else {
				atual.append(c);
			}
		}
		valores.add(atual.toString().trim());
		return valores;
	}
}
