/*
 * Declares, as a JPA mapped superclass, the personal columns that each entity extending it, such
 * as Clientes, gets in its own table; this class has no table of its own. Enum-valued data is kept
 * in Integer columns. Each getter maps a null column to null and any other code back through the
 * enum's getEnum, and each setter maps null to null and an enum to its getValue code. Names and
 * surnames are required both by bean validation and by the column definitions. toString joins them
 * for display.
 */
package valsalin.ent;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import nescer.table.ant.DisplayEnum;
import nescer.table.ant.DisplayName;
import nescer.table.enu.TipoOpcion;

import valsalin.enu.TipoEC;
import valsalin.enu.TipoEstado;
import valsalin.enu.TipoGenero;
import valsalin.enu.TipoIdentificacion;
import valsalin.enu.TipoPais;
import valsalin.ive.TipoCMigratoria;

/**
 * The personal data that a client and a person (a spouse, a beneficiary) share, with the FEIC
 * fields; enum fields store their Integer codes.
 */
@MappedSuperclass
public abstract class DatosPersonales implements Serializable {

    /**
     * Checked by bean validation before the database sees it: a null value fails with the message
     * given here.
     */
    @NotNull(message = "Debe ingresar los nombres")
    @DisplayName(displayName = "Nombres", edit = true)
    @Column(name = "nombres", nullable = false, length = 100)
    private String nombres;

    @NotNull(message = "Debe ingresar los apellidos")
    @DisplayName(displayName = "Apellidos", edit = true)
    @Column(name = "apellidos", nullable = false, length = 100)
    private String apellidos;

    @DisplayName(displayName = "NIT", edit = true)
    @Column(name = "nit", nullable = true, length = 20)
    private String nit;

    /**
     * Stores the TipoIdentificacion code; the document number itself goes in dpi.
     */
    @DisplayEnum(enumClass = TipoIdentificacion.class)
    @DisplayName(displayName = "Tipo Identificación", edit = true)
    @Column(name = "tipoidentificacion", nullable = true)
    private Integer tipoidentificacion;

    /**
     * Holds the number of whatever identification type is set in tipoidentificacion, up to 30
     * characters.
     */
    @DisplayName(displayName = "No. Identificación", edit = true)
    @Column(name = "dpi", nullable = true, length = 30)
    private String dpi;

    /**
     * TemporalType.DATE keeps only the day of the birth date.
     */
    @DisplayName(displayName = "Fecha Nacimiento", edit = true)
    @Column(name = "fechanac", nullable = true)
    @Temporal(TemporalType.DATE)
    private Date fechanac;

    @DisplayEnum(enumClass = TipoGenero.class)
    @DisplayName(displayName = "Género", edit = true)
    @Column(name = "genero", nullable = true)
    private Integer genero;

    @DisplayEnum(enumClass = TipoEC.class)
    @DisplayName(displayName = "Estado Civil", edit = true)
    @Column(name = "estadocivil", nullable = true)
    private Integer estadocivil;

    @DisplayName(displayName = "Profesión", edit = true)
    @Column(name = "profesion", nullable = true, length = 100)
    private String profesion;

    @DisplayName(displayName = "Dirección", edit = true)
    @Column(name = "direccion", nullable = true, length = 200)
    private String direccion;

    @DisplayName(displayName = "Zona", edit = true)
    @Column(name = "zona", nullable = true, length = 10)
    private String zona;

    /**
     * The residence locality. It is optional, like the birth locality below, and both point at the
     * idlocalidad key of Localidades through different join columns.
     */
    @JoinColumn(name = "idlocalidad", referencedColumnName = "idlocalidad", nullable = true)
    @ManyToOne(optional = true)
    private Localidades idlocalidad;

    @JoinColumn(name = "idlocalidadnac", referencedColumnName = "idlocalidad", nullable = true)
    @ManyToOne(optional = true)
    private Localidades idlocalidadnac;

    @DisplayName(displayName = "Teléfono", edit = true)
    @Column(name = "telefono", nullable = true, length = 50)
    private String telefono;

    @DisplayName(displayName = "E-mail", edit = true)
    @Column(name = "email", nullable = true, length = 100)
    private String email;

    /**
     * Birth country, residence country, document country and nationality all store TipoPais codes;
     * these four have getters but no setters in this class.
     */
    @DisplayEnum(enumClass = TipoPais.class)
    @Column(name = "paisnac", nullable = true)
    private Integer paisnac;

    @DisplayEnum(enumClass = TipoPais.class)
    @Column(name = "paisres", nullable = true)
    private Integer paisres;

    @DisplayEnum(enumClass = TipoPais.class)
    @Column(name = "paisdoc", nullable = true)
    private Integer paisdoc;

    @DisplayEnum(enumClass = TipoPais.class)
    @Column(name = "tiponac", nullable = true)
    private Integer tiponac;

    /**
     * Stores a TipoCMigratoria code and can only be read through this class.
     */
    @DisplayEnum(enumClass = TipoCMigratoria.class)
    @Column(name = "cmigratoria", nullable = true)
    private Integer cmigratoria;

    /**
     * The CPE and PEP flags both store TipoOpcion codes and have a getter and a setter each.
     */
    @DisplayEnum(enumClass = TipoOpcion.class)
    @Column(name = "cpe", nullable = true)
    private Integer cpe;

    @DisplayEnum(enumClass = TipoOpcion.class)
    @Column(name = "pep", nullable = true)
    private Integer pep;

    /**
     * The only enum column declared not null, so setEstado must be called with a value before the
     * entity is saved.
     */
    @DisplayEnum(enumClass = TipoEstado.class)
    @Column(name = "estado", nullable = false)
    private Integer estado;

    public String getNombres() {
        return nombres;
    }

    public void setNombres(String nombres) {
        this.nombres = nombres;
    }

    public String getApellidos() {
        return apellidos;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public String getNit() {
        return nit;
    }

    public void setNit(String nit) {
        this.nit = nit;
    }

    /**
     * For example, a stored code is handed to TipoIdentificacion.getEnum, while a null column
     * returns null without that call.
     */
    public TipoIdentificacion getTipoIdentificacion() {
        return tipoidentificacion == null ? null : TipoIdentificacion.getEnum(tipoidentificacion);
    }

    /**
     * Null clears the column; otherwise the enum's getValue code is stored.
     */
    public void setTipoIdentificacion(TipoIdentificacion tipoidentificacion) {
        this.tipoidentificacion = tipoidentificacion == null ? null : tipoidentificacion.getValue();
    }

    public String getDPI() {
        return dpi;
    }

    public void setDPI(String dpi) {
        this.dpi = dpi;
    }

    public Date getFechanac() {
        return fechanac;
    }

    public void setFechanac(Date fechanac) {
        this.fechanac = fechanac;
    }

    public TipoGenero getGenero() {
        return genero == null ? null : TipoGenero.getEnum(genero);
    }

    public void setGenero(TipoGenero genero) {
        this.genero = genero == null ? null : genero.getValue();
    }

    public TipoEC getEstadocivil() {
        return estadocivil == null ? null : TipoEC.getEnum(estadocivil);
    }

    public void setEstadocivil(TipoEC estadocivil) {
        this.estadocivil = estadocivil == null ? null : estadocivil.getValue();
    }

    public String getProfesion() {
        return profesion;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getZona() {
        return zona;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }

    /**
     * Returns the residence locality; getLocalidadNac below returns the birth locality, which uses
     * a separate join column.
     */
    public Localidades getLocalidad() {
        return idlocalidad;
    }

    public void setLocalidad(Localidades localidad) {
        this.idlocalidad = localidad;
    }

    public Localidades getLocalidadNac() {
        return idlocalidadnac;
    }

    public void setLocalidadNac(Localidades localidadNac) {
        this.idlocalidadnac = localidadNac;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Each country getter maps its own column through TipoPais.getEnum; a null column gives null.
     */
    public TipoPais getPaisNac() {
        return paisnac == null ? null : TipoPais.getEnum(paisnac);
    }

    public TipoPais getPaisRes() {
        return paisres == null ? null : TipoPais.getEnum(paisres);
    }

    public TipoPais getPaisDoc() {
        return paisdoc == null ? null : TipoPais.getEnum(paisdoc);
    }

    public TipoPais getTipoNac() {
        return tiponac == null ? null : TipoPais.getEnum(tiponac);
    }

    public TipoCMigratoria getCMigratoria() {
        return cmigratoria == null ? null : TipoCMigratoria.getEnum(cmigratoria);
    }

    /**
     * Returns null when no CPE flag is stored; otherwise TipoOpcion.getEnum maps the code back.
     */
    public TipoOpcion getCPE() {
        return cpe == null ? null : TipoOpcion.getEnum(cpe);
    }

    public void setCPE(TipoOpcion cpe) {
        this.cpe = cpe == null ? null : cpe.getValue();
    }

    public TipoOpcion getPEP() {
        return pep == null ? null : TipoOpcion.getEnum(pep);
    }

    public void setPEP(TipoOpcion pep) {
        this.pep = pep == null ? null : pep.getValue();
    }

    /**
     * Null stores null; otherwise getValue gives the code written to the not-null estado column.
     */
    public void setEstado(TipoEstado estado) {
        this.estado = estado == null ? null : estado.getValue();
    }

    // A spouse grid left empty prints blank, not "null null", on the client sheet.
    @Override
    public String toString() {
        // Each null part becomes "" before joining, and trim removes the spare space: nombres
        // "Ana" with apellidos null gives "Ana " and then "Ana", and both null gives " " and then
        // "".
        return ((nombres == null ? "" : nombres) + " " + (apellidos == null ? "" : apellidos)).trim();
    }
}
