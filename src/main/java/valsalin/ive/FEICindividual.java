/*
 * Builds the JSON form for an individual client from database records. getFormulario first checks
 * the client's required fields, then builds a one-element "titulares" array holding place, date,
 * personal data and economic data, then a "productos" array with one entry per enabled account
 * that still has a balance, each with its validated beneficiaries. Every lookup is a JPQL query on
 * the entity manager from DBM, and dates and amounts go through the two shared formatters.
 * Validation failures are stored in the error field rather than thrown, so a caller must call
 * getFormulario and then read getError when the result is null.
 */
package valsalin.ive;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.Query;

import nescer.table.enu.TipoOpcion;

import valsalin.Sistema;
import valsalin.com.DBM;
import valsalin.ent.AsignacionClientes;
import valsalin.ent.BitacoraIVE;
import valsalin.ent.Clientes;
import valsalin.ent.Cuentas;
import valsalin.ent.DefinicionAhorro;
import valsalin.ent.DefinicionCredito;
import valsalin.ent.InformacionEconomica;
import valsalin.ent.Localidades;
import valsalin.ent.Personas;
import valsalin.ent.Solicitudes;
import valsalin.enu.TipoAmortizacion;
import valsalin.enu.TipoAsignacion;
import valsalin.enu.TipoAsignacionEco;
import valsalin.enu.TipoEstado;
import valsalin.enu.TipoGenero;
import valsalin.enu.TipoIdentificacion;
import valsalin.enu.TipoPais;

/**
 * One instance serves one cutoff date; the error field is shared state that getFormulario,
 * getDicProductosServicios and getDicBeneficiario all write and read.
 */
public class FEICindividual {
    
    /**
     * Writes dates as eight digits, year then month then day, for every "fecha" and
     * "fechaNacimiento" field.
     */
    SimpleDateFormat datformat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Always two decimals and at least one integer digit, with no grouping, using the default
     * locale's decimal separator: 1234.5 becomes "1234.50" and 0.456 becomes "0.46".
     */
    DecimalFormat decformat = new DecimalFormat("#0.00");
    
    /**
     * Cutoff for savings balances: only movements dated on or before it are summed.
     */
    private final Date fecha;
    /**
     * Null while data is valid; otherwise a readable message naming the record and each missing
     * field.
     */
    private String error;

    public FEICindividual(Date fecha) {
        this.fecha = fecha;
        this.error = null;
    }

    public String getError() {
        return error;
    }
    
    /**
     * Returns null in three cases: the client fails validation, a beneficiary fails validation, or
     * no account qualifies. Only the first two leave a message in error, so a null result with a
     * null error means there was nothing to report.
     */
    public JsonObject getFormulario(Clientes cliente) {

        //... Cliente
        this.error = validarDatos(cliente);
        // Overwriting error here clears any message left by an earlier call on the same instance.
        if (this.error == null ){
            JsonObject jsobject = new JsonObject();
            jsobject.add("titulares", getDicCamposMinimos(cliente));
            
            //... Productos
            JsonArray jsapros = getDicProductosServicios(cliente);
            // Null means a beneficiary failed validation, which sets error, or no account had a
            // positive balance, which leaves error null.
            if (jsapros != null) {
                jsobject.add("productos", jsapros);
                return jsobject;
            }
        } else {
            // Only client-level errors get this prefix; beneficiary errors carry their own prefix
            // from getDicBeneficiario.
            this.error = "CLIENTE: "+this.error;
        }
        return null;
    }
    
    /**
     * The form expects an array, so the single holder object is wrapped in one.
     */
    public JsonArray getDicCamposMinimos(Clientes cliente) {
        
        JsonArray jsarray = new JsonArray();
        JsonObject jsobject = new JsonObject();

        // getTipoActuacion is not null here, because validarDatos has already required it.
        jsobject.addProperty("tipoActuacion", cliente.getTipoActuacion().getSign());
        
        if (cliente.getTipoActuacion() == TipoActuacion.REPRESENTANTE)
            jsobject.addProperty("calidadActua", cliente.getCalidadActua());
        
        //... Lugar
        jsobject.add("lugar", getDicLugar(null, Sistema.getInstance().getLocalidadEmpresa()));
        // The earliest application date of the client is used, or the system date when the client
        // has none.
        jsobject.addProperty("fecha", datformat.format(getFechaFEIC(cliente)));
        
        //... Cliente
        jsobject.add("cliente", getDicDatosPersonales(cliente));
        
        //... Informacion Economica
        jsobject.add("infoEconomica", getDicInfoEconomica(cliente));
        jsarray.add(jsobject);
        
        return jsarray;
    }
    
    /**
     * Accounts come grouped by application type, then by number. A credit enters with its original
     * amount only while capital remains unpaid; a savings account always enters, with its balance
     * as of fecha as the value.
     */
    public JsonArray getDicProductosServicios(Clientes cliente) {
        
        JsonArray jsarray = new JsonArray();
        List<Cuentas> cuentaslist = getCuentas(cliente);
        for(Cuentas cuenta : cuentaslist) {
            
            Double saldo;
            String descrip;
            Double monto;
            // Any definition that is not a credit is cast to a savings definition.
            if (cuenta.getSolicitud().getDefinicion() instanceof DefinicionCredito) {
                saldo = getSaldoCuentaCredito(cuenta);
                descrip = ((DefinicionCredito)cuenta.getSolicitud().getDefinicion()).getAmortizacion().getDescripcion();
                monto = cuenta.getSolicitud().getDefinicion().getMonto();
            } else {
                // A fixed positive value so the balance check below never skips a savings account,
                // even one whose balance is zero.
                saldo = 1d;
                descrip = ((DefinicionAhorro)cuenta.getSolicitud().getDefinicion()).getClasificacion().getDescripcion();
                // For savings the reported value is the balance, not the defined amount.
                monto = getSaldoCuentaAhorro(cuenta, fecha);
            }
            
            // Skips credits whose unpaid capital is zero or negative: a credit of 10000 with 10000
            // of capital paid gives 0 and is left out, while one with 4000 paid gives 6000 and
            // stays.
            if (!(saldo > 0d)) continue;
            
            JsonObject jsobject = new JsonObject();
            //... Lugar
            jsobject.add("lugar", getDicLugar(null, Sistema.getInstance().getLocalidadEmpresa()));
            // The product date is the account's entry date, while beneficiaries use the
            // application date.
            jsobject.addProperty("fecha", datformat.format(cuenta.getFechaIng()));
            jsobject.addProperty("tipo", cuenta.getSolicitud().getTipo().toString());

            jsobject.addProperty("nombreDescripcion", descrip);
            jsobject.addProperty("identificador", cuenta.getNumero());

            // Every product names the holder through the client's toString with accents removed.
            jsobject.addProperty("nombreContrata", normalizarTexto(cliente.toString()));
            jsobject.addProperty("moneda", "GTQ");
            jsobject.addProperty("valor", decformat.format(monto));
            jsobject.addProperty("fondosPropios", "1");
            
            //... Beneficiarios
            JsonArray jsaben = getDicBeneficiario(cuenta);
            // On a beneficiary error the remaining accounts are skipped and the method returns
            // null below. With no beneficiaries and no error the product is still added, and Gson
            // stores the null array as JSON null.
            if (jsaben == null && error != null) break;
            
            jsobject.add("beneficiarios", jsaben);
            jsarray.add(jsobject);
        }
        
        // Returning null for an empty list lets getFormulario tell "no products" apart from a
        // built form.
        if (error != null || jsarray.size() == 0)
            return null;
        
        return jsarray;
    }
    
    /**
     * Every beneficiary is recorded with type "PI" and the company's place. Checking stops at the
     * first beneficiary with missing data, and the later ones are not looked at.
     */
    public JsonArray getDicBeneficiario(Cuentas cuenta) {
        
        JsonArray jsarray = new JsonArray();
        // Beneficiaries come in their assigned order, so the array keeps that order.
        List<AsignacionClientes> asignacionlist = getBeneficiarios(cuenta.getSolicitud());
        
        for(AsignacionClientes asignacion : asignacionlist) {
            JsonObject jsobject = new JsonObject();
            
            jsobject.addProperty("tipoBeneficiario", "PI");
            jsobject.add("lugar", getDicLugar(null, Sistema.getInstance().getLocalidadEmpresa()));
            jsobject.addProperty("fecha", datformat.format(cuenta.getSolicitud().getFecha()));
            
            // A beneficiary is either a Personas or a client; the matching overloads of
            // validarDatos and getDicDatosPersonales are picked by which reference is set.
            if (asignacion.getPersona() != null) {
                error = validarDatos(asignacion.getPersona());
                if (error != null) break;
                jsobject.add("datosBeneficiarioPI", getDicDatosPersonales(asignacion.getPersona()));
            } else {
                error = validarDatos(asignacion.getCliente());
                if (error != null) break;
                jsobject.add("datosBeneficiarioPI", getDicDatosPersonales(asignacion.getCliente()));
            }
            
            jsobject.addProperty("relacion", asignacion.getTipoRelacion().toString());
            jsarray.add(jsobject);
        }
        
        // Both an error and an empty list give null; only the error case sets a message, with the
        // application's toString before it so the message shows which account it is.
        if (error != null || jsarray.size() == 0) {
            if (error != null) error = cuenta.getSolicitud()+"\nBENEFICIARIO: "+error;
            return null;
        }
        
        return jsarray;
    }
    
    /**
     * A null country means Guatemala. Department and municipality are added only for a Guatemalan
     * place with a locality: the department code comes from the locality's parent (idraiz) and the
     * municipality from the locality itself. For any other country only "pais" is written.
     */
    public JsonObject getDicLugar(TipoPais pais, Localidades localidad) {
        
        JsonObject jsobject = new JsonObject();
        
        String codigop = "GT";
        if (pais != null) codigop = pais.getCodigo();
        jsobject.addProperty("pais", codigop);
        
        // equalsIgnoreCase lets a lowercase "gt" code still count as Guatemala.
        if (localidad != null && codigop.equalsIgnoreCase("GT")) {
            jsobject.addProperty("departamento", localidad.getIdraiz().getCodigo());
            jsobject.addProperty("municipio", localidad.getCodigo());
        }
        
        return jsobject;
    }
    
    /**
     * Callers must run validarDatos on the client first, since gender, marital status, countries,
     * identification type, birth date, DPI and phone are read here without null checks.
     */
    public JsonObject getDicDatosPersonales(Clientes cliente) {
        
        JsonObject jsobject = new JsonObject();
        
        // Both helpers always return three slots, filled with empty strings where there are no
        // more words.
        String[] nombres = getNombres(cliente);
        String[] apellidos = getApellidos(cliente);
        
        jsobject.addProperty("primerApellido", apellidos[0]);
        jsobject.addProperty("segundoApellido", apellidos[1]); 
        jsobject.addProperty("apellidoCasada", apellidos[2]);
        jsobject.addProperty("primerNombre", nombres[0]);
        jsobject.addProperty("segundoNombre", nombres[1]);
        jsobject.addProperty("otrosNombres", nombres[2]);
        jsobject.addProperty("fechaNacimiento", datformat.format(cliente.getFechanac()));
        
        // The birth country always comes first; the second nationality is added only when it
        // differs: birth country GT with nationality US gives "GT,US", which becomes ["GT","US"].
        String nacs = cliente.getPaisNac().getCodigo();
        if (cliente.getTipoNac() != null && cliente.getPaisNac() != cliente.getTipoNac())
            nacs += "," + cliente.getTipoNac().getCodigo();
        jsobject.add("nacionalidades", getNacionalidades(nacs));
        
        jsobject.add("nacimiento", getDicLugar(cliente.getPaisNac(), cliente.getLocalidadNac()));
        
        // The migratory condition is optional and is left out when it is not set.
        if (cliente.getCMigratoria() != null)
            jsobject.addProperty("condicionMigratoria", cliente.getCMigratoria().getValue());
        jsobject.addProperty("sexo", cliente.getGenero().getSign());
        jsobject.addProperty("estadoCivil", cliente.getEstadocivil().getSign());
        jsobject.addProperty("profesionOficio", cliente.getProfesion());
        jsobject.addProperty("tipoDocumentoIdentificacion", cliente.getTipoIdentificacion().getSign());
        // Spaces and hyphens are removed, so "1234 56789-0101" becomes "1234567890101".
        jsobject.addProperty("numeroDocumentoIdentificacion", cliente.getDPI().trim().replace("-","").replace(" ",""));
        // The issuing country is sent only for passports; other document types have no such field.
        if (cliente.getTipoIdentificacion() == TipoIdentificacion.PASAPORTE)
            jsobject.addProperty("emisionPasaporte", cliente.getPaisDoc().getCodigo());
        jsobject.addProperty("nit", cliente.getNit());
        // Spaces and hyphens are removed, and "/" and ";" become commas, so "5555-1234 /
        // 4444-0000" becomes "55551234,44440000" and getTelefonos yields two numbers.
        jsobject.add("telefonos", getTelefonos(cliente.getTelefono().replace(" ","").replace("-","").replace("/",",").replace(";",",")));
        jsobject.addProperty("email", cliente.getEmail());
        jsobject.addProperty("direccionResidencia", normalizarTexto(cliente.getDireccion()));
        jsobject.add("residencia", getDicLugar(cliente.getPaisRes(), cliente.getLocalidad()));
        jsobject.addProperty("zona", cliente.getZona());
        
        jsobject.addProperty("pep", "N");
        jsobject.addProperty("parientePep", "N");
        jsobject.addProperty("asociadoPep", "N");
        
        // Any value other than SI, including one not yet known, is sent as "N".
        if (cliente.getCPE() == TipoOpcion.SI)
           jsobject.addProperty("cpe", "S");
        else
           jsobject.addProperty("cpe", "N");
        
        return jsobject;
    }
    
    /**
     * Same mapping as the Clientes overload, used for beneficiaries stored as Personas; names are
     * always split because no institution branch exists here.
     */
    public JsonObject getDicDatosPersonales(Personas persona) {
        
        JsonObject jsobject = new JsonObject();
        
        String[] nombres = getNombres(persona);
        String[] apellidos = getApellidos(persona);
        
        jsobject.addProperty("primerApellido", apellidos[0]);
        jsobject.addProperty("segundoApellido", apellidos[1]); 
        jsobject.addProperty("apellidoCasada", apellidos[2]);
        jsobject.addProperty("primerNombre", nombres[0]);
        jsobject.addProperty("segundoNombre", nombres[1]);
        jsobject.addProperty("otrosNombres", nombres[2]);
        jsobject.addProperty("fechaNacimiento", datformat.format(persona.getFechanac()));
        
        String nacs = persona.getPaisNac().getCodigo();
        if (persona.getTipoNac() != null && persona.getPaisNac() != persona.getTipoNac())
            nacs += "," + persona.getTipoNac().getCodigo();
        jsobject.add("nacionalidades", getNacionalidades(nacs));
        
        jsobject.add("nacimiento", getDicLugar(persona.getPaisNac(), persona.getLocalidadNac()));
        
        if (persona.getCMigratoria() != null)
            jsobject.addProperty("condicionMigratoria", persona.getCMigratoria().getValue());
        jsobject.addProperty("sexo", persona.getGenero().getSign());
        jsobject.addProperty("estadoCivil", persona.getEstadocivil().getSign());
        jsobject.addProperty("profesionOficio", persona.getProfesion());
        jsobject.addProperty("tipoDocumentoIdentificacion", persona.getTipoIdentificacion().getSign());
        jsobject.addProperty("numeroDocumentoIdentificacion", persona.getDPI().trim().replace("-","").replace(" ",""));
        if (persona.getTipoIdentificacion() == TipoIdentificacion.PASAPORTE)
            jsobject.addProperty("emisionPasaporte", persona.getPaisDoc().getCodigo());
        jsobject.addProperty("nit", persona.getNit());
        jsobject.add("telefonos", getTelefonos(persona.getTelefono().replace(" ","").replace("-","").replace("/",",").replace(";",",")));
        jsobject.addProperty("email", persona.getEmail());
        jsobject.addProperty("direccionResidencia", normalizarTexto(persona.getDireccion()));
        jsobject.add("residencia", getDicLugar(persona.getPaisRes(), persona.getLocalidad()));
        jsobject.addProperty("zona", persona.getZona());
        
        jsobject.addProperty("pep", "N");
        jsobject.addProperty("parientePep", "N");
        jsobject.addProperty("asociadoPep", "N");
        
        if (persona.getCPE() == TipoOpcion.SI)
           jsobject.addProperty("cpe", "S");
        else
           jsobject.addProperty("cpe", "N");
        
        return jsobject;
    }
    
    /**
     * Gathers the economic data for the single holder object. The information date and its "A" or
     * "I" flag are written only when the log has an enabled entry. Income and expense totals
     * always appear, at 0.00 when nothing is recorded, while the three source lists become JSON
     * null when empty.
     */
    public JsonArray getDicInfoEconomica(Clientes cliente) {
        
        JsonArray jsarray = new JsonArray();
        JsonObject jsobject = new JsonObject();
        Date fechainfo;

        // The log comes newest first, so the loop below takes the date of the latest entry whose
        // assignment is enabled.
        List<BitacoraIVE> ivelist = getFechaInfo(cliente);
        if (!ivelist.isEmpty()) {
            fechainfo = null;
            for(int index=0; index < ivelist.size(); index++) {
                if (ivelist.get(index).getAsignacion().getEstado() == TipoEstado.HABILITADO) {
                    fechainfo = ivelist.get(index).getFecha();
                    break;
                }   
            }
            
            if (fechainfo != null) {
                // The count includes log entries of every state: more than one entry gives "A",
                // exactly one gives "I".
                if (ivelist.size() > 1)
                    jsobject.addProperty("establecimientoInformacion", "A");
                else
                    jsobject.addProperty("establecimientoInformacion", "I");
                jsobject.addProperty("fecha", datformat.format(fechainfo));
            }
        }
        
        // Only the first RTU record's description is used, even when several exist.
        List<InformacionEconomica> infolist = getActividadEco(cliente, TipoFuentes.RTU);
        if (!infolist.isEmpty())
            jsobject.addProperty("actividadEconomicaRTU", normalizarTexto(infolist.get(0).getDescripcion()));
            
        // The sum covers enabled assignments only; with none the helper returns 0, sent as "0.00".
        Double monto = getMontoIngresos(cliente);
        jsobject.add("montosIngresos", getDicInEgAEconomicaCliente("GTQ", monto));

        monto = getMontoEgresos(cliente);
        jsobject.add("montosEgresos", getDicInEgAEconomicaCliente("GTQ", monto));
        
        jsobject.add("negocioPropio", getDicInfoNegocioPropio(cliente));
        
        jsobject.add("relacionDependencia", getDicInfoRelacionDependencia(cliente));
        
        jsobject.add("otrosIngresos", getDicInfoOtrasFuentesIngresos(cliente));
        
        jsobject.addProperty("propositoRC", cliente.getPropositoRC());
        
        jsarray.add(jsobject);
        return jsarray;
    }
    
    public JsonArray getDicDatosPEP(Clientes cliente) {
        
        JsonArray jsarray = new JsonArray();
        JsonObject jsobject = new JsonObject();
        
        jsobject.addProperty("entidad", cliente.getEntidad());
        jsobject.addProperty("puestoDesempenia", cliente.getPuesto());
        jsobject.addProperty("otroOrigenRiqueza", "datos");
        
        jsarray.add(jsobject);
        return jsarray;
    }
    
    public JsonArray getDicParientePEP(Clientes cliente) {
        
        JsonArray jsarray = new JsonArray();
        JsonObject jsobject = new JsonObject();
        
        jsobject.addProperty("parentesco", "P");
        jsobject.addProperty("otroParentesco", "datos");
        
        jsarray.add(jsobject);
        return jsarray;
    }
    
    public JsonArray getDicAsociadoPEP(Clientes cliente) {
        
        JsonArray jsarray = new JsonArray();
        JsonObject jsobject = new JsonObject();
        
        jsobject.addProperty("motivoAsociacion", "datos");
        jsobject.addProperty("otroMotivoAsociacion", "datos");
        jsobject.add("complementoPAPEP", getDicComplementoParienteAsociadoPEP(cliente));
        
        jsarray.add(jsobject);
        return jsarray;
    }
    
    public JsonObject getDicComplementoParienteAsociadoPEP(Clientes cliente) {
        
        JsonObject jsobject = new JsonObject();
        
        jsobject.addProperty("primerApellido", "datos");
        jsobject.addProperty("segundoApellido", "datos"); 
        jsobject.addProperty("apellidoCasada", "datos");
        jsobject.addProperty("primerNombre", "datos");
        jsobject.addProperty("segundoNombre", "datos");
        jsobject.addProperty("otrosNombres", "datos");
        jsobject.addProperty("sexo", "F");
        jsobject.addProperty("condicion", "N");
        jsobject.addProperty("entidad", "datos");
        jsobject.addProperty("puestoDesempenia", "datos");
        jsobject.addProperty("paisEntidad", "GT");
        
        return jsobject;
    }
    
    /**
     * Wraps a single currency and amount pair in an array; an amount of 1500 becomes "1500.00".
     */
    public JsonArray getDicInEgAEconomicaCliente(String moneda, Double monto) {
        
        JsonArray jsarray = new JsonArray();
        JsonObject jsobject = new JsonObject();
        
        jsobject.addProperty("moneda", moneda);
        jsobject.addProperty("monto", decformat.format(monto));
        
        jsarray.add(jsobject);
        return jsarray;
    } 
    
    /**
     * One "nombreComercial" entry per enabled own-business record; null instead of an empty array,
     * so the caller's field becomes JSON null.
     */
    public JsonArray getDicInfoNegocioPropio(Clientes cliente) {
        
        JsonArray jsarray = new JsonArray();
        
        List<InformacionEconomica> infolist = getActividadEco(cliente, TipoFuentes.NEGOCIO_PROPIO);
        for(InformacionEconomica info : infolist) {
            JsonObject jsobject = new JsonObject();
            jsobject.addProperty("nombreComercial", normalizarTexto(info.getDescripcion()));
            jsarray.add(jsobject);
        }
        
        // Returning null rather than an empty array keeps an empty list out of the form as an
        // array.
        if (jsarray.size() > 0)
            return jsarray;
            
        return null;
    }
    
    public JsonArray getDicInfoRelacionDependencia(Clientes cliente) {
        
        JsonArray jsarray = new JsonArray();
        List<InformacionEconomica> infolist = getActividadEco(cliente, TipoFuentes.RELACION_DEPENDENCIA);
        
        for(InformacionEconomica info : infolist) {
            JsonObject jsobject = new JsonObject();
            jsobject.addProperty("nombreEmpleador", normalizarTexto(info.getDescripcion()));
            jsarray.add(jsobject);
        }
        
        if (jsarray.size() > 0)
            return jsarray;
            
        return null;
    }
    
    /**
     * Lists income sources that are not RTU, own business or employment and have positive income,
     * as the query selects them.
     */
    public JsonArray getDicInfoOtrasFuentesIngresos(Clientes cliente) {
        
        JsonArray jsarray = new JsonArray();
        List<InformacionEconomica> infolist = getOtrasFuentes(cliente);
        
        for(InformacionEconomica info : infolist) {
            JsonObject jsobject = new JsonObject();
            
            jsobject.addProperty("tipoOtrasFuentesIngresos", info.getTipoFuente().getSign());
            
            // A blank description is left out rather than sent as an empty string.
            if (info.getDescripcion() != null && !info.getDescripcion().trim().isEmpty())
                jsobject.addProperty("otrasFuentesIngreso", normalizarTexto(info.getDescripcion()));
            
            jsarray.add(jsobject);
        }
        
        if (jsarray.size() > 0)
            return jsarray;
            
        return null;
    }
    
    public JsonArray getDicIndividualProveeFondos(Clientes cliente) {
        
        JsonArray jsarray = new JsonArray();
        JsonObject jsobject = new JsonObject();
        
        jsobject.addProperty("primerNombre", "datos");
        jsobject.addProperty("segundoNombre", "datos");
        jsobject.addProperty("otrosNombres", "datos");
        jsobject.addProperty("primerApellido", "datos");
        jsobject.addProperty("segundoApellido", "datos");
        jsobject.addProperty("apellidoCasada", "datos");
        jsobject.addProperty("tipoDocumentoIdentificacion", "P");
        jsobject.addProperty("numeroDocumentoIdentificacion", "datos");
        jsobject.addProperty("emisionPasaporte", "MX");
        jsobject.addProperty("nit", "datos");
        jsobject.addProperty("sexo", "F");
        jsobject.addProperty("fechaNacimiento", "20220131");
        jsobject.addProperty("direccionResidencia", "datos");
        jsobject.addProperty("zona", 9);
        jsobject.addProperty("pep", "S");
        jsobject.addProperty("parientePep", "S");
        jsobject.addProperty("asociadoPep", "S");
        
        jsarray.add(jsobject);
        return jsarray;
    }
    
    public JsonArray getDicJuridicaProveeFondos(Clientes cliente) {
        
        JsonArray jsarray = new JsonArray();
        JsonObject jsobject = new JsonObject();
        
        jsobject.addProperty("nombreRazonSocial", "datos");
        jsobject.add("datosPersonaJuridicaProveeFondos", getDicDatosEmpresa(cliente));
        
        jsarray.add(jsobject);
        return jsarray;
    }
    
    public JsonArray getDicCamposMinimosFirmante(Clientes cliente) {
        
        JsonArray jsarray = new JsonArray();
        JsonObject jsobject = new JsonObject();
        
        jsobject.addProperty("fecha", "20200223");
        jsobject.addProperty("relación", "datos");
        jsobject.add("firmante", getDicDatosPersonales(cliente));
        
        jsarray.add(jsobject);
        return jsarray;
    }
    
    public JsonObject getDicDatosEmpresa(Clientes cliente) {
        
        JsonObject jsobject = new JsonObject();
        
        jsobject.addProperty("nombreComercial", "datos");
        jsobject.addProperty("paisJurisdiccionConstitucion", "GT");
        jsobject.addProperty("nit", "datos");
        jsobject.addProperty("direccion", "datos");
        jsobject.addProperty("zona", 9);
        jsobject.addProperty("numeroPatente", "999999");
        jsobject.addProperty("folioPatente", "999999");
        jsobject.addProperty("libroPatente", "999999E");
        
        return jsobject;
    }
    
    /**
     * Splits a comma-separated list of country codes into a JSON array of trimmed strings.
     */
    public JsonArray getNacionalidades(String value) {
        
        JsonArray jsarray = new JsonArray();
        
        String[] values = value.split(",");
        for (String data : values) {
            JsonPrimitive jp = new JsonPrimitive(data.trim());
            jsarray.add(jp);
        }
            
        // Used only when splitting yields no pieces, as for input made only of commas, in which
        // case "GT" is used.
        if (jsarray.size() == 0) {
            JsonPrimitive jp = new JsonPrimitive("GT");
            jsarray.add(jp);
        }

        return jsarray;
    }
    
    /**
     * Expects numbers already cleaned and comma-joined by the caller; each piece is trimmed and
     * added in order.
     */
    public JsonArray getTelefonos(String value) {
        
        JsonArray jsarray = new JsonArray();
        
        String[] values = value.split(",");
        for (String data : values) {
            JsonPrimitive jp = new JsonPrimitive(data.trim());
            jsarray.add(jp);
        }
            
        return jsarray;
    }

    /**
     * MIN over the client's applications gives null when there are none, hence the fallback to the
     * system date.
     */
    private Date getFechaFEIC(Clientes cliente) {
        String query = "SELECT MIN(s.fecha) FROM Solicitudes s WHERE s.idcliente = :cliente";
        Query qr = DBM.getEntityManager().createQuery(query, Date.class);
        qr.setParameter("cliente", cliente);
        
        Date result = (Date)qr.getSingleResult();
        if (result != null)
            return result;
        
        return Sistema.getInstance().getDate();
    }
    
    /**
     * Splits the normalized names on single spaces into at most three slots: "JUAN CARLOS ANDRES
     * JOSE" gives JUAN, CARLOS, ANDRES and drops JOSE. For an institution the whole name goes
     * unchanged into the first slot.
     */
    public String[] getNombres(Clientes cliente) {
        
        String[] nombres = {"", "", ""};
        
        if (cliente.getGenero() != TipoGenero.INSTITUCION) {
            String[] datos = normalizarTexto(cliente.getNombres()).split(" ");
            for(int i=0; i < 3; i++) {
                if (datos.length > i)
                    nombres[i] = datos[i];
            }
        } else {
            nombres[0] = cliente.getNombres();
        }
        
        return nombres;
    }
    
    public String[] getNombres(Personas persona) {
        
        String[] nombres = {"", "", ""};

        String[] datos = normalizarTexto(persona.getNombres()).split(" ");
        for(int i=0; i < 3; i++) {
            if (datos.length > i)
                nombres[i] = datos[i];
        }
        
        return nombres;
    }
    
    /**
     * Fills three surname slots, and a "DE" (in any case) is joined to the word after it. "LOPEZ
     * DE LEON GARCIA" gives LOPEZ, "DE LEON", GARCIA, while "DE LA CRUZ" gives "DE LA", CRUZ and
     * an empty third slot.
     */
    public String[] getApellidos(Clientes cliente) {
        
        int i;
        int j = 0;
        String[] datos;
        String[] apellidos = {"", "", ""};
        
        // An institution's surname field goes unsplit and unnormalized into the first slot.
        if (cliente.getGenero() != TipoGenero.INSTITUCION) {
            datos = normalizarTexto(cliente.getApellidos()).split(" ");
            for(i=0; i < 3; i++) {
                if (datos.length > i && j < datos.length) {
                    apellidos[i] = datos[j];
                    // j moves one word further than i whenever a "DE" is joined, which is why it
                    // is kept apart from the slot index.
                    if (datos[j].toUpperCase().equals("DE") && datos.length > j+1) {
                        apellidos[i] = datos[j]+" "+datos[j+1];
                        j++;
                    }
                    j++;
                }
            }
        } else {
            apellidos[0] = cliente.getApellidos();
        }
        
        return apellidos;
    }
    
    /**
     * Same surname rules as the Clientes overload, with no institution branch.
     */
    public String[] getApellidos(Personas persona) {
        
        int i;
        int j = 0;
        String[] datos;
        String[] apellidos = {"", "", ""};
        
        datos = normalizarTexto(persona.getApellidos()).split(" ");
        for(i=0; i < 3; i++) {
            if (datos.length > i && j < datos.length) {
                apellidos[i] = datos[j];
                if (datos[j].toUpperCase().equals("DE") && datos.length > j+1) {
                    apellidos[i] = datos[j]+" "+datos[j+1];
                    j++;
                }
                j++;
            }
        }
        
        return apellidos;
    }
    
    /**
     * Adds the incomes of the client's enabled assignments; SUM over no rows gives null, which
     * becomes 0.
     */
    private Double getMontoIngresos(Clientes cliente) {
        String query = "SELECT SUM(i.ingreso) FROM InformacionEconomica i WHERE i.idasignacion.idcliente = :cliente AND i.idasignacion.estado = :estado";
        Query qr = DBM.getEntityManager().createQuery(query, Double.class);
        qr.setParameter("cliente", cliente);
        qr.setParameter("estado", nescer.table.enu.TipoEstado.HABILITADO.getValue());
        
        Double result = (Double)qr.getSingleResult();
        if (result != null)
            return result;
        
        return 0d;
    }
    
    private Double getMontoEgresos(Clientes cliente) {
        String query = "SELECT SUM(i.egreso) FROM InformacionEconomica i WHERE i.idasignacion.idcliente = :cliente AND i.idasignacion.estado = :estado";
        Query qr = DBM.getEntityManager().createQuery(query, Double.class);
        qr.setParameter("cliente", cliente);
        qr.setParameter("estado", nescer.table.enu.TipoEstado.HABILITADO.getValue());
        
        Double result = (Double)qr.getSingleResult();
        if (result != null)
            return result;
        
        return 0d;
    }
    
    /**
     * Log entries of FEIC-type assignments whose description starts with the given text, newest
     * identifier first; the assignment's state is checked by the caller, not here.
     */
    private List<BitacoraIVE> getFechaInfo(Clientes cliente) {
        String query = "SELECT b FROM BitacoraIVE b WHERE b.idasignacion.idcliente = :cliente AND b.idasignacion.tipo = :tipo AND b.descripcion LIKE :descrip ORDER BY b.idbitacora DESC";
        Query qr = DBM.getEntityManager().createQuery(query, BitacoraIVE.class);
        qr.setParameter("cliente", cliente);
        qr.setParameter("tipo", TipoAsignacionEco.FEIC.getValue());
        qr.setParameter("descrip", "Modificación Ingresos/Egresos%");
        
        return qr.getResultList();
    }
    
    /**
     * Enabled records of one source type; the result list is empty, not null, when nothing
     * matches.
     */
    private List<InformacionEconomica> getActividadEco(Clientes cliente, TipoFuentes tipo) {
        String query = "SELECT i FROM InformacionEconomica i WHERE i.idasignacion.idcliente = :cliente AND i.tipof = :tipo AND i.idasignacion.estado = :estado";
        Query qr = DBM.getEntityManager().createQuery(query, InformacionEconomica.class);
        qr.setParameter("cliente", cliente);
        qr.setParameter("tipo", tipo.getValue());
        qr.setParameter("estado", nescer.table.enu.TipoEstado.HABILITADO.getValue());
        
        return qr.getResultList();
    }
    
    private List<InformacionEconomica> getOtrasFuentes(Clientes cliente) {
        String query = "SELECT i FROM InformacionEconomica i WHERE i.idasignacion.idcliente = :cliente AND (i.tipof != :tipo1 AND i.tipof != :tipo2 AND i.tipof != :tipo3) AND i.ingreso > 0 AND i.idasignacion.estado = :estado";
        Query qr = DBM.getEntityManager().createQuery(query, InformacionEconomica.class);
        qr.setParameter("cliente", cliente);
        qr.setParameter("tipo1", TipoFuentes.RTU.getValue());
        qr.setParameter("tipo2", TipoFuentes.NEGOCIO_PROPIO.getValue());
        qr.setParameter("tipo3", TipoFuentes.RELACION_DEPENDENCIA.getValue());
        qr.setParameter("estado", nescer.table.enu.TipoEstado.HABILITADO.getValue());
        
        return qr.getResultList();
    }
    
    /**
     * Enabled accounts of the client, sorted by application type and then by account number, which
     * sets the order of the products array.
     */
    private List<Cuentas> getCuentas(Clientes cliente) {
        String query = "SELECT c FROM Cuentas c WHERE c.idsolicitud.idcliente = :cliente AND c.estado = :estado ORDER BY c.idsolicitud.tipo, c.numero";
        Query qr = DBM.getEntityManager().createQuery(query, Cuentas.class);
        qr.setParameter("cliente", cliente);
        qr.setParameter("estado", nescer.table.enu.TipoEstado.HABILITADO.getValue());
        
        return qr.getResultList();
    }
    
    /**
     * Unpaid capital, found as the definition's amount minus every capital-type amount paid on the
     * account: 10000 with 2500 paid in capital gives 7500.
     */
    private Double getSaldoCuentaCredito(Cuentas credito) {
        String query = "SELECT SUM(d.ingreso) FROM DetalleMovCuenta d WHERE d.tipo = :tipo AND d.idmovcuenta.idcuenta = :credito";
        Query qr = DBM.getEntityManager().createQuery(query);
        qr.setParameter("tipo", TipoAmortizacion.CAPITAL.getValue());
        qr.setParameter("credito", credito);
        
        Double result = (Double)qr.getSingleResult();
        if (result == null) result = 0d;
        
        result = credito.getSolicitud().getDefinicion().getMonto() - result;
        return result;
    }
    
    /**
     * Balance as total credits minus total debits over movements up to the cutoff date; with no
     * movements the query gives null, reported as 0.
     */
    private Double getSaldoCuentaAhorro(Cuentas cuenta, Date fecha) {
        String query = "SELECT SUM(d.ingreso) - SUM(d.egreso) FROM DetalleMovCuenta d WHERE d.idmovcuenta.idcuenta = :cuenta AND d.idmovcuenta.fecha <= :fecha";
        Query qr = DBM.getEntityManager().createQuery(query);
        qr.setParameter("cuenta", cuenta);
        qr.setParameter("fecha", fecha);
        
        Double saldo = (Double)qr.getSingleResult();
        if (saldo == null) saldo = 0d;
        return saldo;
    }
    
    /**
     * Beneficiary-type assignments of one application, in their stored order.
     */
    private List<AsignacionClientes> getBeneficiarios(Solicitudes solicitud) {
    
        String query = "SELECT a FROM AsignacionClientes a WHERE a.idsolicitud = :solicitud AND a.tipo = :tipo ORDER BY a.orden";
        Query qr = DBM.getEntityManager().createQuery(query, AsignacionClientes.class);
        qr.setParameter("solicitud", solicitud);
        qr.setParameter("tipo", TipoAsignacion.BENEFICIARIO.getValue());

        return qr.getResultList();
    }
    
    /**
     * Collects every missing field in one message instead of stopping at the first one, so the
     * user sees them all at once. Missing gender and zone give the client's toString, a blank
     * line, "Debe asignar Género" and "Debe asignar Zona" on their own lines, then blank lines.
     */
    private String validarDatos(Clientes cliente) {
        
        String msj = "";
        if (cliente.getGenero() == null)
            msj += "Debe asignar Género\n";
        if (cliente.getEstadocivil() == null)
            msj += "Debe asignar Estado Civil\n";
        if (cliente.getTipoActuacion() == null)
            msj += "Debe asignar Tipo de Actuacion\n";
        if (cliente.getLocalidad() == null)
            msj += "Debe asignar Localidad\n";
        if (cliente.getLocalidadNac() == null)
            msj += "Debe asignar Localidad de Nacimento\n";
         if (cliente.getCPE() == null)
            msj += "Debe asignar CPE\n";
        if (cliente.getPEP() == null)
            msj += "Debe asignar PEP\n";
        if (cliente.getPaisNac() == null)
            msj += "Debe asignar Pais de Nacimiento\n";
        if (cliente.getPaisRes() == null)
            msj += "Debe asignar Pais de Residencia\n";
        if (cliente.getTipoIdentificacion() == null)
            msj += "Debe asignar Tipo de Identificación\n";
        if (cliente.getZona() == null)
            msj += "Debe asignar Zona\n";
        // The form also reads these three, so a missing one is listed instead of failing there.
        if (cliente.getFechanac() == null)
            msj += "Debe asignar Fecha Nacimiento\n";
        if (cliente.getDPI() == null)
            msj += "Debe asignar No. Identificación\n";
        if (cliente.getTelefono() == null)
            msj += "Debe asignar Teléfono\n";
        
        // An empty message means every check passed, and null is returned.
        if (!msj.isEmpty()) {
            msj = cliente.toString()+"\n\n"+msj+"\n\n";
            return msj;
        }
        
        return null;
    }
    
    /**
     * Same checks as the Clientes overload except the acting type, which a Personas record is not
     * asked for.
     */
    private String validarDatos(Personas persona) {
        
        String msj = "";
        if (persona.getGenero() == null)
            msj += "Debe asignar Género\n";
        if (persona.getEstadocivil() == null)
            msj += "Debe asignar Estado Civil\n";
        if (persona.getLocalidad() == null)
            msj += "Debe asignar Localidad\n";
        if (persona.getLocalidadNac() == null)
            msj += "Debe asignar Localidad de Nacimento\n";
         if (persona.getCPE() == null)
            msj += "Debe asignar CPE\n";
        if (persona.getPEP() == null)
            msj += "Debe asignar PEP\n";
        if (persona.getPaisNac() == null)
            msj += "Debe asignar Pais de Nacimiento\n";
        if (persona.getPaisRes() == null)
            msj += "Debe asignar Pais de Residencia\n";
        if (persona.getTipoIdentificacion()  == null)
            msj += "Debe asignar Tipo de Identificación\n";
        if (persona.getZona() == null)
            msj += "Debe asignar Zona\n";
        // The form also reads these three, so a missing one is listed instead of failing there.
        if (persona.getFechanac() == null)
            msj += "Debe asignar Fecha Nacimiento\n";
        if (persona.getDPI() == null)
            msj += "Debe asignar No. Identificación\n";
        if (persona.getTelefono() == null)
            msj += "Debe asignar Teléfono\n";
        
        if (!msj.isEmpty()) {
            msj = persona.toString()+"\n\n"+msj+"\n\n";
            return msj;
        }
        
        return null;
    }
    
    /**
     * Removes accents but keeps the base letters, so "Martínez" becomes "Martinez" and "Peña"
     * becomes "Pena".
     */
    private String normalizarTexto(String text) {
        
        // An empty optional text, such as an address or a description, stays null.
        if (text == null) return null;
        String result;
        // NFD splits each accented letter into its base letter and a separate combining mark.
        result = Normalizer.normalize(text, Normalizer.Form.NFD);
        // Deletes those combining marks, leaving only the base letters.
        result = result.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        return result;
    }
}
