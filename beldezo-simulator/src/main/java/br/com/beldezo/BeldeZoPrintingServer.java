package br.com.beldezo;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.rmi.RemoteException;

/**
 * Server-side for Simulated ECF Interface
 *
 */
public class BeldeZoPrintingServer implements BeldeZoPrintingProtocol {

	private BeldeZo ecf;
	private PrinterEngine printerEngine; // Manage print outputs

	public BeldeZoPrintingServer(BeldeZo ecf) {

		super();
		this.ecf = ecf;
		printerEngine = new PrinterEngine(ecf.SIMULATOR_VERSION); // Printer takes simulator version

	}

	@Override
	public void executaAutoteste() throws RemoteException {

		// Runs a whole coupon in the order the engine expects. abreCupom zeroes the item counter
		// and the total, each vendeItem adds to the total, and both closing lines print that
		// total: here 10 + 15 + 0.3 × 10 = 28.
		abreCupom("01.234.567/0001-89", "Supermercado Super-Herói", "Estrada do Bosque, s/n. Casinha de Chocolate. Conto de Fadas - HQ.",
				"012.345.678-90");

		vendeItem("7891", "Café", 1, "PCT", 10.00);
		vendeItem("7892", "Refrigerante 2 L", 1, "UN", 15.00);
		vendeItem("7893", "Maçã", 0.300, "KG", 10);

		iniciaFechamentoCupom();
		efetuaFormaPagamento(FormaPagamento.DINHEIRO);

		terminaFechamentoCupom();

	}

	@Override
	public void abreCupom(String empresaCnpj, String empresaNome, String empresaEndereco, String clienteCpfCnpj) throws RemoteException {

		ecf.printOnPaper(printerEngine.abreCupom(empresaCnpj, empresaNome, empresaEndereco, clienteCpfCnpj));

	}

	@Override
	public void vendeItem(String codigoDeBarras, String descricao, double quantidade, String unidade, double valorUnitario) throws RemoteException {

		ecf.printOnPaper(printerEngine.vendeItem(codigoDeBarras, descricao, quantidade, unidade, valorUnitario));
		
	}

	@Override
	public void iniciaFechamentoCupom() throws RemoteException {

		ecf.printOnPaper(printerEngine.iniciaFechamentoCupom());
		
	}

	@Override
	public void efetuaFormaPagamento(FormaPagamento forma) throws RemoteException {
		
		ecf.printOnPaper(printerEngine.efetuaFormaPagamento(forma));
		
	}

	@Override
	public void terminaFechamentoCupom() throws RemoteException {

		ecf.printOnPaper(printerEngine.terminaFechamentoCupom());
		
	}

	@Override
	public void imprimeLeituraX(String empresaCnpj, String empresaNome, String empresaEndereco) throws RemoteException {
		
		String leituraX = printerEngine.emiteLeituraX(empresaCnpj, empresaNome, empresaEndereco);

		imprimeLeituraXemPapel(leituraX);
		
	}

	@Override
	public void imprimeEExportaLeituraX(String empresaCnpj, String empresaNome, String empresaEndereco) throws RemoteException {
		
		// A single emiteLeituraX call feeds both paper and file because each call advances the
		// COO. Calling it twice would give the two copies different COO numbers.
		String leituraX = printerEngine.emiteLeituraX(empresaCnpj, empresaNome, empresaEndereco);
		imprimeLeituraXemPapel(leituraX);
		exportaLeituraXparaArquivo(leituraX);
		
	}
	
	private void imprimeLeituraXemPapel(String leituraX) {

		ecf.printOnPaper(leituraX);
		
	}

	private void exportaLeituraXparaArquivo(String leituraX) {
		
		try {

			String fileFullPath = ecf.getJarPath() + "espelhoLeituraX.txt";
			// PrintWriter(String) creates the file or truncates an existing one, so each export
			// replaces the previous mirror.
			PrintWriter printWriter = new PrintWriter(fileFullPath);
			printWriter.print(leituraX);
			printWriter.close();

			// The paper notice is reached only after the file was written. If the file cannot be
			// opened, only a stack trace is printed and the paper gets no notice.
			ecf.printOnPaper("Espelho da Leitura X exportado em:\n");
			ecf.printOnPaper(fileFullPath);
			ecf.printOnPaper("\n\n");
			ecf.printOnPaper("###############################################");
			ecf.printOnPaper("\n\n");
			
		} catch (FileNotFoundException e) {

			e.printStackTrace();
			
		}

	}

}
