package valsalin.spm;

import java.lang.reflect.Field;

import valsalin.ent.Clientes;
import valsalin.ent.DatosPersonales;
import valsalin.ent.Personas;
import valsalin.ent.RelacionClientes;
import valsalin.enu.TipoRelacion;

/**
 * The spouse's data as a Personas in a CONYUGE RelacionClientes. A spouse who is a client (chosen
 * with Cargar) is kept as the relation's entidad, with its personal data copied to the persona.
 */
public class ConyugueSpanModel extends PersonaSpanModel {

    private RelacionClientes relacion;

    public ConyugueSpanModel() {
        super(Personas.class);
        agregarPersona(0);
        clearData();
    }

    @Override
    public void clearData() {
        super.clearData();
        clearRelacion();
    }

    public void setRelacion(RelacionClientes relacion) {
        this.relacion = relacion;
        setObject(relacion.getPersona() != null ? relacion.getPersona() : new Personas());
    }

    /**
     * The spouse is that client: its personal data goes to the persona (same persona row).
     */
    public void setCliente(Clientes cliente) {
        try {
            for (Field field : DatosPersonales.class.getDeclaredFields()) {
                field.setAccessible(true);
                field.set(getPersona(), field.get(cliente));
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
        relacion.setEntidad(cliente);
        fireTableDataChanged();
    }

    /**
     * Puts the persona on screen into a new relation with the same spouse: saveData deletes the
     * client's relations before it saves this one, so a merged old one would be lost.
     */
    public void asignarPersona() {
        Clientes entidad = getCliente();
        clearRelacion();
        relacion.setEntidad(entidad);
        relacion.setPersona(getPersona());
    }

    private void clearRelacion() {
        relacion = new RelacionClientes();
        relacion.setTipo(TipoRelacion.CONYUGE);
    }

    public RelacionClientes getRelacion() {
        return relacion;
    }

    public Personas getPersona() {
        return (Personas) getObject();
    }

    /**
     * The spouse as a client (the relation's entidad), or null.
     */
    public Clientes getCliente() {
        return relacion.getEntidad();
    }
}
