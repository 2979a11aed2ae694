/*
 * A JPA entity for the clientes table that inherits every personal column from DatosPersonales and
 * adds a required code plus FEIC fields. The acting type is stored as an Integer code and exposed
 * as a TipoActuacion. getTipoActuacion turns the code into the enum through getEnum, and
 * setTipoActuacion turns the enum into the code through getValue. The acting capacity, entity and
 * position fields can only be read through this class.
 */
package valsalin.ent;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import nescer.table.ant.DisplayEnum;
import nescer.table.ant.DisplayName;

import valsalin.ive.TipoActuacion;

/**
 * A client (associate) with the data the FEIC form needs. The countries and the other enum
 * fields store their Integer codes.
 */
@Entity
@Table(name = "clientes")
public class Clientes extends DatosPersonales {

    private static final long serialVersionUID = 1L;

    /**
     * Filled by the database identity column when the client is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idcliente", nullable = false)
    private Integer idcliente;

    /**
     * Bean validation rejects a null code with the message shown, and the column also rejects
     * null.
     */
    @NotNull(message = "Debe ingresar el código")
    @DisplayName(displayName = "Código", edit = true)
    @Column(name = "codigo", nullable = false, length = 20)
    private String codigo;

    /**
     * Holds the code from TipoActuacion.getValue, not the enum itself.
     */
    @DisplayEnum(enumClass = TipoActuacion.class)
    @Column(name = "tipoactuacion", nullable = true)
    private Integer tipoactuacion;

    @Column(name = "calidadactua", nullable = true, length = 100)
    private String calidadactua;

    @Column(name = "propositorc", nullable = true, length = 200)
    private String propositorc;

    @Column(name = "entidad", nullable = true, length = 100)
    private String entidad;

    @Column(name = "puesto", nullable = true, length = 100)
    private String puesto;

    public Integer getIdcliente() {
        return idcliente;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * A null column gives null without calling getEnum; any other stored code is mapped back
     * through TipoActuacion.getEnum.
     */
    public TipoActuacion getTipoActuacion() {
        return tipoactuacion == null ? null : TipoActuacion.getEnum(tipoactuacion);
    }

    /**
     * Passing null clears the column; otherwise getValue gives the Integer that is stored.
     */
    public void setTipoActuacion(TipoActuacion tipoactuacion) {
        this.tipoactuacion = tipoactuacion == null ? null : tipoactuacion.getValue();
    }

    public String getCalidadActua() {
        return calidadactua;
    }

    public String getPropositoRC() {
        return propositorc;
    }

    public void setPropositoRC(String propositorc) {
        this.propositorc = propositorc;
    }

    public String getEntidad() {
        return entidad;
    }

    public String getPuesto() {
        return puesto;
    }
}
